/*
 * Click listener of the terms screen. Kind 8 (back): returns to the previous screen.
 */
package listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import com.milerio.animal.aimix.ui.fragments.TermsFragment

class ViewClickListener(val fragment: TermsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            8 -> fragment.findNavController().navigateUp()
        }
    }
}
