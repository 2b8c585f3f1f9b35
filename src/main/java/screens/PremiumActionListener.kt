/*
 * Button clicks of the Premium screen, told apart by code: 0 buys the selected plan (weekly and
 * monthly are subscriptions, lifetime is an in-app product), 1 close offer, 2 skip and 4 the back
 * icon leave the screen, 3 opens the terms, 5 restores purchases. Results go to the fragment's
 * billingListener.
 */
package screens

import android.view.View
import androidx.navigation.fragment.findNavController
import app.billing.BillingManager
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.ui.fragments.PremiumFragment

class PremiumActionListener(
    val fragment: PremiumFragment,
    val code: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val manager = BillingManager.getInstance()
        when (code) {
            0 -> when (fragment.selectedPlan) {
                0 -> BillingManager.purchaseSubscription(manager, fragment.activity, fragment.weeklyProductId, fragment.billingListener)
                1 -> BillingManager.purchaseSubscription(manager, fragment.activity, fragment.monthlyProductId, fragment.billingListener)
                else -> manager.purchaseInApp(fragment.activity, fragment.yearlyProductId, fragment.billingListener)
            }
            3 -> fragment.findNavController().navigate(R.id.navToTerms)
            5 -> manager.state?.let {
                it.purchaseListener = fragment.billingListener
                it.restoring = true
                it.queryPurchases("inapp", true)
            }
            else -> fragment.findNavController().popBackStack()
        }
    }
}
