package com.bytedance.sdk.openadsdk.api.interstitial

/* Stand-in for the Pangle SDK interstitial interaction listener (not served). */
interface PAGInterstitialAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}
