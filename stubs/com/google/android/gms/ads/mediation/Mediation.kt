package com.google.android.gms.ads.mediation

/* Stand-in for the Mobile Ads SDK mediation callbacks (not served) that merged adapter code calls. */

interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
    fun onInitializationFailed(error: String)
}

interface MediationAdCallback {
    fun onAdOpened()
    fun onAdClosed()
    fun reportAdImpression()
    fun reportAdClicked()
}

interface MediationInterstitialAdCallback : MediationAdCallback

interface MediationAppOpenAdCallback : MediationAdCallback
