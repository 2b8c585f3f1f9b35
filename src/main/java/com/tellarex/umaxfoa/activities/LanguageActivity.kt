/*
 * First-run language screen: the supported languages with the saved one checked, a preloaded
 * native (Language1) below, Continue (actionView) enabled by a pick. Continue saves and applies the
 * language, clears the language first-time flag and opens IntroActivity when the remote intro flag
 * is on (ConfigLambda 21), else MainActivity.
 */
package com.tellarex.umaxfoa.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import adapters.LanguageAdapter
import analytics.EventLogger
import app.ads.mediation.AdHelper
import com.milerio.animal.aimix.R
import app.di.ConfigLambda
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref
import databinding.ActivityLanguageBinding
import languages.LanguageOptions

class LanguageActivity : AppCompatActivity() {
    lateinit var binding: ActivityLanguageBinding
    var adapter: LanguageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventLogger.logScreen(this, "Language_Screen")
        val items = LanguageOptions.items
        adapter = LanguageAdapter(
            this,
            listOf(*items),
            Pref.getString("flag", items[0].flag),
            Pref.getString("language", items[0].language),
        )
        adapter?.onItemSelected = {
            binding.actionView.isEnabled = true
            binding.actionView.alpha = 1f
        }
        binding.languageList.adapter = adapter
        binding.actionView.setOnClickListener {
            adapter?.selectedItem?.let { LanguageOptions.select(this, it) }
            Pref.putBoolean("Language_show_first_time", false)
            val next = if (ConfigLambda(21).invoke() == true) IntroActivity::class.java else MainActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }
        AdsStorage.getInstance().storageNativeAds["Language1"]?.observe(this) { ad ->
            if (ad != null) {
                AdHelper().populateNativeAd(this, ad, R.layout.max_layout_native_small_btn_triple, binding.nativeFrame, null, 0, null)
            }
        }
    }
}
