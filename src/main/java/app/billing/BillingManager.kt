/*
 * Holds the app's single billing manager and answers product, offer and ownership questions from
 * the shared BillingContext held in state. Lookups read state's productList of ProductInfo
 * entries, while purchases are launched from state's products entries, which pair an info record
 * with the store's productDetails. Both purchase paths first set state's purchaseListener, then
 * validate the request, find a matching product and call launchPurchase. Errors are logged with an
 * ErrorCode and also reported to the listener with a message and false. While state is null,
 * queries return null, empty strings or false, and purchase calls return without invoking the
 * listener.
 */
package app.billing

import listeners.PurchaseListener
import androidx.fragment.app.FragmentActivity
import model.ProductInfo
import model.ProductType
import constants.ErrorCode
import constants.OfferType
import logging.ErrorLogger

class BillingManager {
    var state: BillingContext? = null
    var isInitialized: Boolean = false
    var isConnecting: Boolean = false
    /**
     * BufferSourceAdapter.onPurchasesResult invokes this callback, so it must be assigned before
     * purchase results arrive, or the lateinit read throws UninitializedPropertyAccessException.
     */
    lateinit var productsCallback: (Boolean, String) -> Any?

    companion object {

        @Volatile
        var instance: BillingManager? = null

        /** The one manager, created on first use (JVM name apart from the instance getter). */
        @JvmName("requireInstance")
        fun getInstance(): BillingManager = instance ?: synchronized(this) {
            // The second null check inside the lock, together with the volatile field, means
            // threads racing on first use still end up sharing one manager.
            instance ?: BillingManager().also { instance = it }
        }

        fun purchaseSubscription(tmpBillingManager: BillingManager, activity: FragmentActivity?, productId: String, onPurchaseListener: PurchaseListener) {
            val basePlanId = ""
            // A null state returns here, before any validation, and the listener is never called.
            val tmpState = tmpBillingManager.state?.apply {
                purchaseListener = onPurchaseListener
            } ?: return

            // A non-null result is treated as an error message, passed to the listener with false,
            // and ends the call.
            val validationError = tmpState.helper.value.validate(activity, productId)

            if (validationError != null) {
                onPurchaseListener.onPurchaseResult(validationError, false)
                return
            }

            // Without a base plan id any subscription with the product id matches
            val validProductWithPlanId = if (basePlanId.length == 0) {
                tmpState.products.toList().find {
                    it.info.id == productId && it.info.type == ProductType.subs
                }
            } else {
                tmpState.products.toList().find {
                    it.info.id == productId && it.info.basePlanId == basePlanId && it.info.type == ProductType.subs
                }
            }

            // This is null both when no subscription matches and when the match has no
            // offerDetails; either way the same error is logged and reported.
            val offerDetails = validProductWithPlanId?.offerDetails ?: run {
                ErrorLogger.report(ErrorCode.CONSOLE_PRODUCTS_SUB_NOT_EXIST)
                onPurchaseListener.onPurchaseResult("SUB -> No product has been found", false)
                return
            }

            tmpState.launchPurchase(activity!!,
                validProductWithPlanId!!.productDetails,
                offerDetails.offerToken
            )
        }
    }

    /**
     * Returns an empty string when the product, its offers or a FREE offer is absent; uses
     * describe() rather than price.
     */
    fun getFreeTrialText(productId: String):String {
        val freeOffer = getProductDetails(productId)?.offers?.find { it.type == OfferType.FREE }
        val trialText = freeOffer?.describe()
        return trialText ?:""
    }

    /**
     * Returns the ORIGINAL offer's price, or an empty string when the product or that offer is
     * missing.
     */
    fun getOriginalPrice(productId: String):String {
        val originalOffer = getProductDetails(productId)?.offers?.find { it.type == OfferType.ORIGINAL }
        val originalPrice = originalOffer?.price
        return originalPrice ?:""
    }

    fun hasIntroOffer(productId: String):Boolean {
        // FREE and DISCOUNTED both count; find takes the first match in list order, so
        // getIntroOfferPrice returns that same offer's price.
        val introOffer = getProductDetails(productId)?.offers?.find { it.type == OfferType.FREE || it.type == OfferType.DISCOUNTED  }
        return introOffer != null
    }

    fun getIntroOfferPrice(productId: String):String {
        val offer = getProductDetails(productId)?.offers?.find { it.type == OfferType.FREE || it.type == OfferType.DISCOUNTED  }
        return offer?.price ?:""
    }

    fun hasFreeTrial(productId: String):Boolean {
        val product = getProductDetails(productId)?.offers?.find { it.type == OfferType.FREE  }
        return product != null
    }

    fun hasDiscountedOffer(productId: String):Boolean {
        val product = getProductDetails(productId)?.offers?.find { it.type == OfferType.DISCOUNTED}
        return product != null
    }

    /**
     * Searches a copied list and returns the first entry with this id, so when several entries
     * share an id, the earlier one wins.
     */
    fun getProductDetails(productId: String): ProductInfo? {
        return state?.productList?.toList()?.find { it.id == productId }
    }

    fun purchaseInApp(activity: FragmentActivity?, productId: String, onPurchaseListener: PurchaseListener) {
        // The return statements inside this inline apply block exit purchaseInApp itself.
        state?.apply { var tmpState = this
            purchaseListener = onPurchaseListener

            val purchaseHelper = tmpState.helper.value

            // Only the first failing check is reported. For example, a null activity together with
            // an empty id yields only "Activity reference is null".
            val validationError = if (activity == null) {
                ErrorLogger.report(ErrorCode.ACTIVITY_REFERENCE_NOT_FOUND)
                "Activity reference is null"
            } else if (productId.trim().length == 0) {
                ErrorLogger.report(ErrorCode.CONSOLE_BUY_PRODUCT_EMPTY_ID)
                "InApp, Subs -> Product Id can't be empty"
            } else if (!purchaseHelper.billingClient.isReady()) {
                ErrorLogger.report(ErrorCode.CONNECTION_INVALID)
                "Billing is not ready, seems to be disconnected"
            } else {
                null
            }

            if (validationError != null) {
                onPurchaseListener.onPurchaseResult(validationError, false)
                return
            }

            val validProduct = tmpState.products.toList().find {
                it.info.id == productId && it.info.type == ProductType.inapp
            }

            validProduct?.also {
                // Activity cannot be null here, because the null case already returned above.
                // In-app purchases pass no offer token.
                tmpState.launchPurchase(activity!!, validProduct.productDetails, null)
            } ?: run {
                ErrorLogger.report(ErrorCode.CONSOLE_PRODUCTS_IN_APP_NOT_EXIST)
                onPurchaseListener.onPurchaseResult("InApp -> No product has been found", false)
            }
        }
    }

    /**
     * Returns null rather than false when state or its purchases are null.
     */
    fun hasPurchases() = state?.purchases?.isNotEmpty()

    /** The premium check: true only with an owned purchase fetched from Play. */
    fun isPremium(): Boolean? = hasPurchases()

    /**
     * Recomputed on each read by calling isPremium.
     */
    val premiumStatus: Boolean?
        get() = isPremium()
}
