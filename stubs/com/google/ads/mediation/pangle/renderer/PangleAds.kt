package com.google.ads.mediation.pangle.renderer

import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback

/* Stand-in for the Pangle mediation adapter's renderers (not served): the ad callbacks they hold. */

class PangleInterstitialAd {
    @JvmField
    var interstitialAdCallback: MediationInterstitialAdCallback? = null
}

class PangleAppOpenAd {
    @JvmField
    var appOpenAdCallback: MediationAppOpenAdCallback? = null
}
