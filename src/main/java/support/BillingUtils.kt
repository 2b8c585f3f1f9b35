/*
 * Helpers over Play Billing response codes.
 */
package support

import com.android.billingclient.api.BillingClient

object BillingUtils {
    @JvmStatic
    fun isResponseOk(code: Int): Boolean = code == BillingClient.BillingResponseCode.OK
}
