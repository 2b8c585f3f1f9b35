package app.billing2

import android.content.Context
import app.io.BufferSourceAdapter
import billing.BillingBase

class BillingContext(context: Context) : BillingBase(context){
    var adapter: BufferSourceAdapter? = null
    /**
     * The same Context that was passed to BillingBase.
     */
    val appContext = context
}
