/*
 * Lazy initializer of a fragment's back-press callback (kind 5: the Premium screen's).
 */
package callbacks

import app.ui.PremiumBackCallback
import com.milerio.animal.aimix.ui.fragments.PremiumFragment

class BackPressLambda(val fragment: PremiumFragment, val kind: Int) : () -> PremiumBackCallback {
    override fun invoke(): PremiumBackCallback = PremiumBackCallback(fragment)
}
