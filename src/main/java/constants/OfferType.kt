/*
 * Kind of one pricing phase of a product: a free trial, a discounted intro price, or the
 * original (recurring or one-time) price.
 */
package constants

enum class OfferType { FREE, DISCOUNTED, ORIGINAL }
