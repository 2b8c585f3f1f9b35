/*
 * Plan card click on the Premium screen: marks the tapped card (0 weekly, 1 monthly, 2 lifetime)
 * as the only selected one and remembers the plan for the buy button.
 */
package screens

import android.view.View
import com.milerio.animal.aimix.ui.fragments.PremiumFragment
import databinding.PremiumBinding

class PremiumOptionListener(
    val fragment: PremiumFragment,
    val binding: PremiumBinding,
    val plan: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.weeklyCard.isSelected = plan == 0
        binding.monthlyCard.isSelected = plan == 1
        binding.yearlyCard.isSelected = plan == 2
        fragment.selectedPlan = plan
    }
}
