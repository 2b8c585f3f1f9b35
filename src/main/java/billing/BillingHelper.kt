/*
 * Holds the BillingClient and checks a purchase request before a flow is launched: the first
 * failing check (activity, blank product id, client readiness) is logged and returned.
 */
package billing

import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import constants.ErrorCode
import logging.ErrorLogger

class BillingHelper(val billingClient: BillingClient) {
    fun validate(activity: FragmentActivity?, productId: String): String? = if (activity == null) {
        ErrorLogger.report(ErrorCode.ACTIVITY_REFERENCE_NOT_FOUND)
        "Activity reference is null"
    } else if (productId.trim().isEmpty()) {
        ErrorLogger.report(ErrorCode.CONSOLE_BUY_PRODUCT_EMPTY_ID)
        "InApp, Subs -> Product Id can't be empty"
    } else if (!billingClient.isReady) {
        ErrorLogger.report(ErrorCode.CONNECTION_INVALID)
        "Billing is not ready, seems to be disconnected"
    } else {
        null
    }
}
