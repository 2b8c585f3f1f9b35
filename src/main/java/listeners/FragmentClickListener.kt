/*
 * Click listener of the language screen. Kind 7 (Continue): saves and applies the picked
 * language, then returns to the screen that opened it.
 */
package listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import com.milerio.animal.aimix.ui.fragments.LanguageFragment
import languages.LanguageOptions

class FragmentClickListener(val fragment: LanguageFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            7 -> {
                fragment.adapter?.selectedItem?.let { LanguageOptions.select(fragment.requireActivity(), it) }
                fragment.findNavController().popBackStack()
            }
        }
    }
}
