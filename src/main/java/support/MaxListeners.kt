package support

import app.ads.callback.AdCallback
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import maxads.MaxCallbackListener

/* MAX app-open load/show and interstitial show listeners (see MaxCallbackListener for the event mapping). */

class AppOpenLoadListener(kind: Int, callback: AdCallback?, ad: MaxAppOpenAd) : MaxCallbackListener(kind, callback, ad)

class AppOpenShowListener(kind: Int, callback: AdCallback?, ad: MaxAppOpenAd) : MaxCallbackListener(kind, callback, ad)

class InterstitialShowListener(kind: Int, callback: AdCallback?, ad: MaxInterstitialAd) : MaxCallbackListener(kind, callback, ad)
