package com.bytedance.sdk.openadsdk.api.open

/* Stand-in for the Pangle SDK app-open interaction listener (not served). */
interface PAGAppOpenAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}
