/*
 * Play product types; the names are the BillingClient.ProductType values.
 */
package model

enum class ProductType { subs, inapp }
