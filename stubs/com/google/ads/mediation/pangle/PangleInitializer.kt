package com.google.ads.mediation.pangle

import com.google.android.gms.ads.AdError

/* Stand-in for the Pangle mediation adapter's initializer (not served): its listener type only. */
class PangleInitializer {
    interface Listener {
        fun onInitializeSuccess()
        fun onInitializeError(error: AdError)
    }
}
