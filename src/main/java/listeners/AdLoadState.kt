/*
 * Listener of a purchase attempt: onError carries the message and whether the purchase succeeded
 * (success is reported through it too).
 */
package listeners

interface AdLoadState {
    fun onError(message: String, success: Boolean)
}
