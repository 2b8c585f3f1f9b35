/*
 * Purchase listener of the Premium screen (kind 10): tells the user the result, posts it on the
 * purchase bus (ModuleLambda), and leaves the screen once the user is premium.
 */
package states

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.di.ModuleLambda
import com.milerio.animal.aimix.ui.fragments.PremiumFragment

class PremiumPurchaseListener(val fragment: PremiumFragment, val kind: Int) : listeners.PurchaseListener {
    override fun onPurchaseResult(message: String, success: Boolean) {
        ModuleLambda(22).invoke(success)
        val ctx = fragment.activity ?: return
        ctx.runOnUiThread {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            if (success && fragment.isAdded) fragment.findNavController().popBackStack()
        }
    }
}
