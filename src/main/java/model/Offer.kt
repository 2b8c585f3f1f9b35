/*
 * One pricing phase of a product: price is the formatted price shown to the user, period the
 * ISO-8601 billing period (P1W, P3D ...). describe() words a free trial ("3 days free").
 */
package model

import constants.OfferType

class Offer(
    val type: OfferType,
    val price: String,
    val period: String,
    val cycles: Int,
) {
    fun describe(): String {
        val match = Regex("P(\\d+)([DWMY])").find(period) ?: return period
        val count = match.groupValues[1].toInt() * maxOf(cycles, 1)
        val unit = when (match.groupValues[2]) {
            "D" -> "day"
            "W" -> "week"
            "M" -> "month"
            else -> "year"
        }
        return "$count $unit${if (count > 1) "s" else ""} free"
    }
}
