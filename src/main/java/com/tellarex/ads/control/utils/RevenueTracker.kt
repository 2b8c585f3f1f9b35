package com.tellarex.ads.control.utils

/* Ad revenue (micros) waiting to be reported once it reaches 0.01 USD. */
object RevenueTracker {
    @JvmStatic
    var accumulatedRevenue: Float = 0.0f
}
