/*
 * Runs one of two startup callbacks, chosen by kind. Kind 0 builds an ExoPlayer. The other kind
 * wires up billing on the BillingManager singleton. It registers a StartupFunction as the products
 * callback and reads the lifetime, weekly and monthly product ids from RemoteConfig, with
 * fallbacks. It then attaches a BillingContext and its BufferSourceAdapter and wraps both in a
 * ConnectionCallback. Whether that callback gets an immediate failure, an immediate success or a
 * background connection depends on ErrorLogger.state and the billing client's readiness.
 */
package app.handlers

import androidx.media3.exoplayer.ExoPlayer
import app.billing.BillingContext
import app.billing.BillingManager
import billing.ConnectionCallback
import com.milerio.animal.aimix.ui.activities.SplashActivity
import constants.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import config.RemoteConfig as RemoteValues
import app.io.BufferSourceAdapter

class SplashBillingStartup(val activity: SplashActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Kind 0 only builds and returns an ExoPlayer; billing setup is the other
                // kind.
                val builder = ExoPlayer.Builder(activity)
                return builder.build()
            }
            else -> {
                val billingCompanion = BillingManager
                val billing = billingCompanion.getInstance()
                val callback = StartupFunction(activity, 0)
                // When billing is already installed, the callback fires immediately with true. It
                // is still stored in productsCallback afterwards.
                if (billing.isInitialized) callback.invoke(
                    true,
                    "Billing is already installed"
                )
                billing.productsCallback = callback
                val manager = billingCompanion.getInstance()
                // RemoteValues(2) is created lazily and stored in instance; this check is repeated
                // before each read, and the fallback string is used only if instance is null at
                // that read.
                if (RemoteValues.instance == null) {
                    RemoteValues.instance = RemoteValues(2)
                }
                val lifetimeValues = RemoteValues.instance
                // Lifetime ids go to the provider as their own one-element list, apart from
                // subscription ids.
                val productsLifetime = listOf(
                    if (lifetimeValues != null) lifetimeValues.getString("package_lifetime")
                    else "com.milerio.animal.aimix.lifetime"
                )
                if (RemoteValues.instance == null) {
                    RemoteValues.instance = RemoteValues(2)
                }
                val weeklyValues = RemoteValues.instance
                val weeklySubscription =
                    if (weeklyValues != null) weeklyValues.getString("package_weekly")
                    else "com.milerio.animal.aimix.weekly"
                if (RemoteValues.instance == null) {
                    RemoteValues.instance = RemoteValues(2)
                }
                val monthlyValues = RemoteValues.instance
                val monthlySubscription =
                    if (monthlyValues != null) monthlyValues.getString("package_monthly")
                    else "com.milerio.animal.aimix.monthly"

                // The subscription list keeps the order weekly first, then monthly.
                val subscriptionIds = listOf(weeklySubscription, monthlySubscription)
                // No consumable ids are passed to the provider.
                val consumables = emptyList<Nothing>()
                val billingContext = BillingContext(activity)
                // The context must be on the manager before BufferSourceAdapter wraps it. The context
                // then keeps that adapter in adapter.
                manager.state = billingContext
                val purchasesAdapter = BufferSourceAdapter(manager)
                billingContext.adapter = purchasesAdapter
                val paymentServiceProvider =
                    ConnectionCallback(
                        purchasesAdapter,
                        billingContext,
                        consumables,
                        productsLifetime,
                        subscriptionIds
                    )
                // If the state already equals CONNECTION_ESTABLISHING, this call is treated as a
                // duplicate attempt and the provider gets false at once; otherwise
                // CONNECTION_ESTABLISHING is reported before readiness is checked.
                val paymentConnectionState = ErrorLogger.state
                val connectionEstablishing = ErrorCode.CONNECTION_ESTABLISHING
                if (paymentConnectionState == connectionEstablishing) {
                    ErrorLogger.report(ErrorCode.CONNECTION_ESTABLISHING_IN_PROGRESS)
                    billingContext.onConnectionResult(
                        paymentServiceProvider,
                        false,
                        "An attempt to connect to Google Play Console is already in progress."
                    )
                } else {
                    ErrorLogger.report(connectionEstablishing)
                    // A ready client short-circuits the connection and reports success straight to
                    // the provider.
                    if (billingContext.helper.value.billingClient.isReady) {
                        ErrorLogger.report(ErrorCode.CONNECTION_ALREADY_ESTABLISHED)
                        billingContext.onConnectionResult(
                            paymentServiceProvider,
                            true,
                            "Already connected to Google Play Console"
                        )
                    } else {
                        // When the client is not ready, startConnection connects asynchronously and reports
                        // to the provider itself.
                        CoroutineScope(Dispatchers.Default).launch {
                            billingContext.startConnection(paymentServiceProvider)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
