/*
 * One product of the store with its base plan and the pricing phases of its offers.
 */
package model

class ProductInfo(
    val id: String,
    val type: ProductType,
    val basePlanId: String,
    val offers: List<Offer>?,
)
