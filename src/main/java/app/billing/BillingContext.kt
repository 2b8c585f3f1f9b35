package app.billing

import android.content.Context
import app.io.BufferSourceAdapter
import billing.BillingBase
import com.android.billingclient.api.Purchase

class BillingContext(context: Context) : BillingBase(context){
    var adapter: BufferSourceAdapter? = null
    /**
     * The same Context that was passed to BillingBase.
     */
    val appContext = context

    /** The fetched purchases go to the app's billing listener. */
    override fun onPurchasesFetched(list: List<Purchase>) {
        adapter?.onPurchasesResult(list)
    }
}
