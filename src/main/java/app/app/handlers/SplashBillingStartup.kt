package app.handlers

import com.milerio.animal.aimix.ui.activities.SplashActivity
import ra.C_2
import ra.L_2
import startup.RemoteValues
import app.io.j

class SplashBillingStartup(val activity: SplashActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Kind 0 only builds and returns z0.i_2's product; billing setup is the other
                // kind.
                val builder = z0.i_2(activity)
                return builder.a()
            }
            else -> {
                val billingCompanion = t8.b_2.e
                val billing = billingCompanion.w()
                val callback = BillingReadyCallback(activity, 0)
                // When billing is already installed, the callback fires immediately with true. It
                // is still stored in d afterwards.
                if (billing.c) callback.invoke(
                    true,
                    "Billing is already installed"
                )
                billing.d = callback
                val clientBuilder = billingCompanion.w()
                // RemoteValues is created on demand before each key is read.
                if (RemoteValues.instance == null) {
                    RemoteValues.instance = RemoteValues(2)
                }
                val lifetimeValues = RemoteValues.instance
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

                val subscriptionIds = listOf(weeklySubscription, monthlySubscription)
                // No purchase callbacks are passed to the provider.
                val callbacks = emptyList<Nothing>()
                val paymentDebugSettings = t8.a_2(activity)
                // The settings must be on the builder before j builds the client. The settings
                // then keep that client in p.
                clientBuilder.a = paymentDebugSettings
                val billingClient = j(clientBuilder)
                paymentDebugSettings.p = billingClient
                val paymentServiceProvider =
                    u8.a_2(
                        billingClient,
                        paymentDebugSettings,
                        callbacks,
                        productsLifetime,
                        subscriptionIds
                    )
                val paymentConnectionState = y8.a_2.a
                val connectionEstablishing = w8.b_2.CONNECTION_ESTABLISHING
                // A second start while connecting does not open another connection; the provider
                // is told false instead.
                if (paymentConnectionState == connectionEstablishing) {
                    y8.a_2.a(w8.b_2.CONNECTION_ESTABLISHING_IN_PROGRESS)
                    x8.j.e(
                        paymentServiceProvider,
                        false,
                        "An attempt to connect to Google Play Console is already in progress."
                    )
                } else {
                    // The state is marked as establishing before the readiness check, so
                    // concurrent starts take the branch above.
                    y8.a_2.a(connectionEstablishing)
                    if (paymentDebugSettings.b().isReady) {
                        y8.a_2.a(w8.b_2.CONNECTION_ALREADY_ESTABLISHED)
                        x8.j.e(
                            paymentServiceProvider,
                            true,
                            "Already connected to Google Play Console"
                        )
                    } else {
                        // When the client is not ready, x8.i_2 connects asynchronously and reports
                        // to the provider itself.
                        C_2.v(
                            C_2.b(L_2.a),
                            null,
                            null,
                            x8.i_2(paymentDebugSettings, paymentServiceProvider, null),
                            3
                        )
                    }
                }
                return Unit
            }
        }
    }
}
