/*
 * Full-screen ad screen that shows a native ad and an interstitial, then closes itself. Callers
 * pass inputs through companion fields set before launch: a preloaded interstitial or native
 * result, the ad id lists, and flags that choose how the interstitial is shown. Back presses are
 * swallowed, so the screen ends only through the close button or an ad callback. While the screen
 * is alive, ResumeAdManager's showing flag is set, and onDestroy clears it.
 */
package com.tellarex.ads.control.helper.interstitial

import app.ads.mediation.AdHelper

import app.ads.result.AdLoadResult

import app.ads.callback.AdSlotRegistry

import ads.resume.ResumeAdManager

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.milerio.animal.aimix.R
import com.tellarex.ads.control.adstorage.AdsStorage

import databinding.ActivityNativeFullBinding

import interstitial.InterstitialAdConfig

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeFullActivity : AppCompatActivity() {
    private val backCallbackLazy = lazy { createBackCallback() }
    private val binding = lazy { ActivityNativeFullBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Companion fields are process-wide and survive between launches, so values written by one
         * caller or by loadFullAd are still seen by the next onCreate.
         */
        var preloadedAdConfig: InterstitialAdConfig? = null
        var interstitialAd: AdLoadResult? = null
        var nativeAd: AdLoadResult? = null
        var adConfig: AdSlotRegistry? = null
        var fallbackAds: List<String>? = null
        var showFirstAd = false
        var adFlag: Int = 0
    }

    private fun createBackCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            //do nothing
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.value.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.value.layoutContent) { view, insets ->
            view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }

        // The callback is registered with this activity as lifecycle owner; because it is enabled
        // and does nothing, it blocks the default back behaviour.
        backCallbackLazy.value.isEnabled = true
        onBackPressedDispatcher.addCallback(this, backCallbackLazy.value)

        // Lấy list tag từ preloadNative
        val requestListId =
            preloadedAdConfig?.listIdAdRequest
                ?: fallbackAds
                ?: emptyList()


        // Setup Native Ad
        if (nativeAd != null) {
            // Style 1 picks the layout with the coloured button, and any other value falls back to
            // the triple layout.
            val contentForNativeAdsDefault = if (AdHelper.nativeLayoutStyle == 1) R.layout.max_layout_native_small_btn_color else  R.layout.max_layout_native_small_btn_triple
            AdHelper().showNativeAd(this, nativeAd!!, contentForNativeAdsDefault, binding.value.frNativeAd, AtomicBoolean(false)) {

            }
        } else {
            // With no preloaded native result, the ad is loaded and shown from the id list, taking
            // the preloaded config first, then fallbackAds, then an empty list.
            AdHelper().loadAndShowNativeAd(this, 2, true, requestListId, binding.value.frNativeAd) {

            }
        }

        binding.value.btnClose.setOnClickListener {
            finish()
        }

        // ===== Xử lý hiển thị Full Ads =====
        if (showFirstAd) {
            // Nếu có interstitialReady thì show luôn
            if (interstitialAd != null) {
                // A ready interstitial is shown with adFlag here, unlike the call without a flag
                // in the other branch; the screen finishes only when the callback passes true.
                AdHelper().showInterstitialWithFlag(this, interstitialAd!!, adFlag) {
                    if (it) finish()
                }
            } else {
                loadFullAd()
            }
        } else {
            if (interstitialAd != null) {
                AdHelper().showInterstitial(this, interstitialAd!!) {
                    if (it) finish()
                }
            } else {
                loadFullAd()
                val adsStorage = AdsStorage.getInstance()
                if (preloadedAdConfig != null) {
                    // A preloaded config exists but no interstitial is ready, so the stored
                    // preload entry is removed while a fresh load runs.
                    adsStorage.removePreloadInter("type_inter_evolution")
                }
            }
        }

        ResumeAdManager.getInstance().showing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallbackLazy.value.remove() // Hủy callback khi Activity bị hủy
        ResumeAdManager.getInstance().showing = false
    }

    /**
     * Loads an interstitial on the main dispatcher from the same id list as the native ad, and
     * loads from all ids on failure only when the preloaded config asks for it. A loaded ad is
     * stored in the shared field and shown with adFlag, while a failed load closes the screen at
     * once.
     */
    fun loadFullAd() {
        lifecycleScope.launch(Dispatchers.Main) {
            AdHelper().loadInterstitial(
                this@NativeFullActivity,
                preloadedAdConfig?.listIdAdRequest ?: fallbackAds ?: emptyList(),
                preloadedAdConfig?.isLoadAllIfIdFail == true
            ) { loadedAd ->
                if (loadedAd != null) {
                    interstitialAd = loadedAd
                    AdHelper().showInterstitialWithFlag(
                        this@NativeFullActivity,
                        loadedAd,
                        adFlag
                    ) {
                        if (it) finish()
                    }
                } else {
                    finish()
                }
            }
        }
    }
}
