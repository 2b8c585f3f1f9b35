/*
 * Purchase results posted on PurchaseNotifier.
 */
package purchase

enum class PurchaseEvent { PURCHASE_CONSUME, PURCHASE_FAILURE }
