package com.adjust.sdk

/* Stand-in for Adjust's AdjustAdRevenue (adjust-android is not served): holds the ad revenue fields. */
class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
    var currency: String? = null
    var network: String? = null
    var unit: String? = null
    var placement: String? = null

    fun setRevenue(revenue: Double?, currency: String?) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setAdRevenueNetwork(network: String?) { this.network = network }
    fun setAdRevenueUnit(unit: String?) { this.unit = unit }
    fun setAdRevenuePlacement(placement: String?) { this.placement = placement }
}
