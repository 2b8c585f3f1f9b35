/*
 * Result of the billing connection started at splash: records whether billing is ready on the
 * manager behind the listener; on success fetches the in-app and subscription product details,
 * then the purchases (in-app, then subs); on failure reports the empty purchase list at once so
 * the splash goes on.
 */
package billing

import app.billing.BillingManager
import app.io.BufferSourceAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ProductType

class ConnectionCallback(
    val listener: BufferSourceAdapter,
    val billing: BillingBase,
    val consumables: List<String>,
    val inapp: List<String>,
    val subs: List<String>,
) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, message: String) {
        (listener.source as BillingManager).isInitialized = ok
        if (!ok) {
            CoroutineScope(Dispatchers.Main).launch { listener.onPurchasesResult(emptyList()) }
            return
        }
        CoroutineScope(Dispatchers.IO + billing.job).launch {
            billing.products.clear()
            billing.productList = null
            billing.queryProductDetailsAsync(inapp, ProductType.inapp)
            billing.queryProductDetailsAsync(subs, ProductType.subs)
            billing.queryPurchases("inapp", true)
        }
    }
}
