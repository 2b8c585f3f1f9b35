/*
 * The Play Billing repository: builds the BillingClient (ActionRunner's billing kind), connects it,
 * fetches product details and purchases, launches purchase flows, acknowledges purchases and
 * reports purchase results to purchaseListener. Subclasses get the fetched purchases through
 * onPurchasesFetched.
 */
package billing

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.ads.mediation.AdHelper
import app.billing.MultiCallback
import app.collection.ActionRunner
import com.milerio.animal.aimix.R
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import constants.ErrorCode
import constants.OfferType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import listeners.PurchaseListener
import logging.ErrorLogger
import model.Offer
import model.ProductInfo
import model.ProductType
import support.BillingUtils

/**
 * Open so that a subclass can receive fetched purchases through onPurchasesFetched. Every store
 * call goes through the one client held by helper.
 */
open class BillingBase(context: Context) {
    /**
     * Only the resources are kept; they supply the purchase and restore messages shown through
     * purchaseListener.
     */
    private val resources = context.resources
    var purchaseListener: PurchaseListener? = null
    /**
     * Parent job of the coroutines ConnectionCallback launches. Because it is a SupervisorJob, one
     * failing child does not cancel the others.
     */
    val job: Job = SupervisorJob()
    /**
     * Filled by purchasesListener and read through toList snapshots in processPurchases.
     * queryPurchases clears it only at the start of an "inapp" fetch with hasBoth.
     */
    val purchases: MutableList<Purchase> = java.util.Collections.synchronizedList(mutableListOf())
    /**
     * Gains one BillingProduct per fetched detail. productList holds the matching ProductInfo and
     * stays null until the first fetch ends; ConnectionCallback resets both before refetching.
     */
    val products: MutableList<BillingProduct> = mutableListOf()
    var productList: List<ProductInfo>? = null

    /** True while a restore started from the premium screen is running. */
    var restoring = false

    /**
     * Handles purchase updates. Only PURCHASED entries are stored and acknowledged. For example,
     * an OK update whose list holds one pending purchase reports purchase_pending with false.
     */
    val purchasesListener = PurchasesUpdatedListener { result, list ->
        if (BillingUtils.isResponseOk(result.responseCode) && list != null) {
            val bought = list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            purchases.addAll(bought)
            bought.forEach { acknowledge(it) }
            purchaseListener?.onPurchaseResult(resources.getString(if (bought.isEmpty()) R.string.purchase_pending else R.string.purchase_done), bought.isNotEmpty())
        } else {
            // Any other response code, or a null list, reports the client's debug message with
            // false.
            purchaseListener?.onPurchaseResult(result.debugMessage, false)
        }
    }

    /**
     * Built on first access, so startConnection, the queries and the launches all share one
     * client; ActionRunner receives this manager along with the context.
     */
    val helper: Lazy<BillingHelper> = lazy {
        BillingHelper(ActionRunner(3, context, this).invoke() as BillingClient)
    }

    /**
     * The setup result reaches handler through onConnectionResult. A later disconnect is only
     * reported to ErrorLogger and does not call handler.
     */
    fun startConnection(handler: (Boolean, String) -> Unit) {
        helper.value.billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val ok = BillingUtils.isResponseOk(result.responseCode)
                ErrorLogger.report(if (ok) ErrorCode.CONNECTION_ESTABLISHED else ErrorCode.CONNECTION_FAILED)
                onConnectionResult(handler, ok, if (ok) "Connected to Google Play Console" else "Billing connection failed (${result.responseCode}) ${result.debugMessage}")
            }

            override fun onBillingServiceDisconnected() {
                ErrorLogger.report(ErrorCode.CONNECTION_DISCONNECTED)
            }
        })
    }

    /**
     * Logs the message before handing it on; a ConnectionCallback can serve as the handler.
     */
    fun onConnectionResult(handler: (Boolean, String) -> Unit, ok: Boolean, message: String) {
        Log.d("BillingManager", message)
        handler(ok, message)
    }

    /** Queries the owned purchases of [type]; "inapp" with [hasBoth] starts a fresh fetch that goes on to "subs". */
    fun queryPurchases(type: String, hasBoth: Boolean) {
        // Clearing only at this step lets the subs pass that follows add to the in-app results
        // rather than replace them.
        if (type == "inapp" && hasBoth) purchases.clear()
        helper.value.billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(type).build(),
            MultiCallback(hasBoth, type, this)
        )
    }

    /**
     * Acknowledges every stored purchase that is PURCHASED but not yet acknowledged, then switches
     * to Main, because listeners and subclasses touch the UI.
     */
    suspend fun processPurchases() {
        purchases.toList().forEach {
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged) acknowledge(it)
        }
        withContext(Dispatchers.Main) {
            // A restore reports restore_done or restore_none once and resets the flag. Otherwise
            // subclasses get a snapshot through onPurchasesFetched.
            if (restoring) {
                restoring = false
                purchaseListener?.onPurchaseResult(resources.getString(if (purchases.isEmpty()) R.string.restore_none else R.string.restore_done), purchases.isNotEmpty())
            } else {
                onPurchasesFetched(purchases.toList())
            }
        }
    }

    open fun onPurchasesFetched(list: List<Purchase>) {}

    private fun acknowledge(purchase: Purchase) {
        // Already acknowledged purchases are skipped; the response code of the call is only
        // logged.
        if (purchase.isAcknowledged) return
        helper.value.billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { Log.d("BillingManager", "acknowledge: ${it.responseCode}") }
    }

    /** Fetches the details of [ids] and adds them to products and productList. */
    suspend fun queryProductDetailsAsync(ids: List<String>, type: ProductType) {
        val params = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            // The ProductType entry's name is passed as the store's product type string.
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type.name).build()
        }).build()
        // Suspends until the callback resumes it; cancelling the calling coroutine cancels the
        // wait.
        val details = suspendCancellableCoroutine<List<ProductDetails>> {
            helper.value.billingClient.queryProductDetailsAsync(params, AdHelper(it, 0))
        }
        val infos = details.map { detail ->
            val offerDetails = detail.subscriptionOfferDetails?.maxByOrNull { it.pricingPhases.pricingPhaseList.size }
            val offers = if (type == ProductType.inapp) {
                // An in-app product yields at most one ORIGINAL offer, with an empty period and 1
                // cycle. It yields none when the product has no one-time offer details.
                listOfNotNull(detail.oneTimePurchaseOfferDetails?.let { Offer(OfferType.ORIGINAL, it.formattedPrice, "", 1) })
            } else {
                (detail.subscriptionOfferDetails ?: emptyList()).flatMap { it.pricingPhases.pricingPhaseList }.map {
                    // Phases of 0 micros, then 1.99 for 3 cycles, then 4.99 infinite become FREE,
                    // DISCOUNTED and ORIGINAL. distinctBy drops repeats of one type and price,
                    // such as a base phase shared by several offers.
                    val offerType = when {
                        it.priceAmountMicros == 0L -> OfferType.FREE
                        it.recurrenceMode == ProductDetails.RecurrenceMode.INFINITE_RECURRING -> OfferType.ORIGINAL
                        else -> OfferType.DISCOUNTED
                    }
                    Offer(offerType, it.formattedPrice, it.billingPeriod, it.billingCycleCount)
                }.distinctBy { it.type to it.price }
            }
            // The base plan id is empty for in-app products and for subscriptions without offers.
            val info = ProductInfo(detail.productId, type, offerDetails?.basePlanId ?: "", offers)
            products.add(BillingProduct(info, detail, offerDetails))
            info
        }
        // Appends, so the in-app call followed by the subs call builds a single list.
        productList = (productList ?: emptyList()) + infos
    }

    fun launchPurchase(activity: FragmentActivity, productDetails: ProductDetails, offerToken: String?) {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // No offer token is set for in-app products.
        if (offerToken != null) productParams.setOfferToken(offerToken)
        val result = helper.value.billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        )
        // Only a failure to launch is reported here; the outcome of a launched flow arrives
        // through purchasesListener.
        if (!BillingUtils.isResponseOk(result.responseCode)) purchaseListener?.onPurchaseResult(result.debugMessage, false)
    }
}
