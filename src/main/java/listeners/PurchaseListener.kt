/*
 * Listener of a purchase attempt: onPurchaseResult carries the message and whether the purchase
 * succeeded (success is reported through it too).
 */
package listeners

interface PurchaseListener {
    fun onPurchaseResult(message: String, success: Boolean)
}
