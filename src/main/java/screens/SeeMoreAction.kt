/*
 * Actions of SeeMoreFragment by kind: 0 back button (pop), 1 grid item tap (open the slide-video
 * feed at that position of the grid's items), 2 the "result_back_to_home" result (pop when true).
 */
package screens

import androidx.navigation.fragment.findNavController
import com.milerio.animal.aimix.models.Slide
import com.milerio.animal.aimix.ui.fragments.SeeMoreFragment
import helpers.navigateSafe

class SeeMoreAction(val fragment: SeeMoreFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> fragment.findNavController().popBackStack()
            1 -> {
                val items = fragment.adapter?.items ?: return Unit
                val slide = Slide(fragment.args.category.title, ArrayList(items), value as Int)
                fragment.findNavController().navigateSafe(SlideVideoDirections(slide))
            }
            2 -> if (value == true) fragment.findNavController().popBackStack()
        }
        return Unit
    }
}
