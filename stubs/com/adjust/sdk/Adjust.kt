package com.adjust.sdk

import android.util.Log

/* Stand-in for the Adjust SDK entry point (not served): no SDK is set up, so a tracked revenue is only logged. */
object Adjust {
    @JvmStatic
    fun trackAdRevenue(adRevenue: AdjustAdRevenue) {
        Log.d("Adjust", "ad revenue ${adRevenue.source} ${adRevenue.revenue} ${adRevenue.currency}")
    }
}
