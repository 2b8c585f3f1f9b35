/*
 * A fetched store product: our ProductInfo, Play's ProductDetails and, for subscriptions, the
 * offer to buy it with.
 */
package billing

import com.android.billingclient.api.ProductDetails
import model.ProductInfo

class BillingProduct(
    val info: ProductInfo,
    val productDetails: ProductDetails,
    val offerDetails: ProductDetails.SubscriptionOfferDetails?,
)
