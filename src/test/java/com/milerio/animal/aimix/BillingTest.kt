/*
 * Tests billing through the real app start. With no bound billing service, BillingManager stays
 * uninitialised: the paywall shows a toast and returns to Home, and premium status comes only from
 * purchases the test adds. installPlayBilling registers a service for the bind intent and answers
 * the billing client through a reflective proxy, so the paywall can show prices and start a
 * purchase. The @After method clears the purchases and the initialised flag, which the singleton
 * keeps across tests.
 */
package com.milerio.animal.aimix

import androidx.navigation.fragment.findNavController
import app.ads.callback.AdSlotRegistry
import app.ads.mediation.AdHelper
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.view.View
import com.milerio.animal.aimix.ui.fragments.PremiumFragment
import java.lang.reflect.Proxy

/** Billing from the app's start, with no Play Store on the machine: unavailable, unpaid, premium only by test code. */
@RunWith(RobolectricTestRunner::class)
class BillingTest : AppTest() {

    /**
     * run returns the last activity the start followed; unlike the other tests, the result is not
     * cast.
     */
    private fun home() = run {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        AppHost.start().last()
    }

    @After
    fun forgetPurchases() {
        BillingManager.getInstance().state?.purchases?.clear()
        BillingManager.getInstance().isInitialized = false
    }

    @Test
    fun paywallWithoutBillingSaysSoAndCloses() {
        val main = home()
        // No service is registered for the billing bind intent in this test, so the connection
        // never completes.
        assertFalse(BillingManager.getInstance().isInitialized)
        AppHost.topFragment(main)!!.findNavController().navigate(R.id.navToPremium)
        AppHost.run(1500)
        assertEquals("Your Devices not support billing", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.topFragment(main) is HomeFragment)
    }

    @Test
    fun premiumCheckIsFalseByDefaultAndOnlyAPurchaseTurnsAdsOff() {
        home()
        val manager = BillingManager.getInstance()
        assertFalse(AdHelper.isPremiumUser())
        assertTrue(AdSlotRegistry.isAdsEnabled())
        // Both checks change at once, without running the looper, once the purchase is in the
        // manager's list.
        manager.state!!.purchases += Purchase(
            """{"productId":"com.milerio.animal.aimix.weekly","purchaseToken":"t","purchaseState":1,"acknowledged":true}""", "")
        assertTrue(AdHelper.isPremiumUser())
        assertFalse(AdSlotRegistry.isAdsEnabled())
    }

    /**
     * Play's billing service as Robolectric binds it: every product asked for is a subscription at
     * $4.99 a week; a buy intent request records the product id.
     */
    private fun installPlayBilling(bought: MutableList<String>) {
        val action = "com.android.vending.billing.InAppBillingService.BIND"
        val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        // The service interface is looked up by name; the proxy implements it and answers each
        // call by method name or return type.
        val service = Class.forName("com.google.android.gms.internal.play_billing.zze")
        val binder = object : Binder() {
            val api: Any = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, m, a ->
                val result = Bundle().apply { putInt("RESPONSE_CODE", 0) }
                when {
                    // Returning the Binder lets the client treat the proxy as a bound interface.
                    m.name == "asBinder" -> this
                    // Every int-returning call gets 0, the billing OK response code, so support
                    // checks pass.
                    m.returnType == Int::class.javaPrimitiveType -> 0
                    // Argument 2 is the product type and argument 3 holds ITEM_ID_LIST; only a
                    // "subs" query gets details, one weekly $4.99 offer per id, so two ids give
                    // two DETAILS_LIST entries and an "inapp" query gets none.
                    m.name == "zzl" -> result.apply {
                        val ids = (a[3] as Bundle).getStringArrayList("ITEM_ID_LIST").orEmpty()
                        putStringArrayList("DETAILS_LIST", ArrayList(ids.filter { a[2] == "subs" }.map { """{"productId":"$it","type":"subs","title":"t","name":"n",""" +
                            """"description":"","skuDetailsToken":"k","subscriptionOfferDetails":[{"basePlanId":"b","offerIdToken":"o","offerTags":[],""" +
                            """"pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"${'$'}4.99","billingPeriod":"P1W","recurrenceMode":1,"billingCycleCount":0}]}]}""" }))
                    }
                    // These are the buy calls: argument 2 is the product id, which is recorded for
                    // the last test, and the reply carries only RESPONSE_CODE 0.
                    m.name == "zzg" || m.name == "zzf" -> result.also { bought += a[2] as String }
                    // Any other Bundle-returning call gets three empty lists, so the purchase
                    // queries report nothing owned.
                    m.returnType == Bundle::class.java -> result.apply {
                        listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST").forEach { putStringArrayList(it, ArrayList()) }
                    }
                    else -> null
                }
            }

            // The client casts what this returns to the service interface, so the proxy is used in
            // place of a remote stub.
            override fun queryLocalInterface(descriptor: String): IInterface = api as IInterface
        }
        // Registering the component with an intent filter for the bind action lets the package
        // manager resolve the service; binding with that exact intent then yields binder.
        shadowOf(AppHost.app.packageManager).apply {
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(action))
        }
        shadowOf(AppHost.app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(component.packageName).setComponent(component), component, binder)
    }

    @Test
    fun paywallBuysTheChosenPlan() {
        val bought = ArrayList<String>()
        installPlayBilling(bought)
        val main = home()
        // installPlayBilling ran before home(), so the binding exists when the app sets billing
        // up.
        assertTrue(BillingManager.getInstance().isInitialized)
        AppHost.topFragment(main)!!.findNavController().navigate(R.id.navToPremium)
        AppHost.run(1000)
        val paywall = AppHost.topFragment(main) as PremiumFragment
        val screen = paywall.binding!!
        // The weekly card shows formattedPrice from the proxy's pricing phase.
        assertEquals("${'$'}4.99", screen.weeklyPrice.text.toString())
        screen.monthlyCard.performClick()
        screen.startButton.performClick()
        // With the monthly card selected, start leads to a buy call, which must carry the
        // fragment's monthly product id.
        AppHost.run(2000) { bought.isNotEmpty() }
        assertEquals(listOf(paywall.monthlyProductId), bought)
    }
}
