/*
 * View binding of layout_intro_ad (an intro ad page): native ad frame and the Next view that shows
 * when the ad cannot be loaded or shown.
 */
package intro

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.milerio.animal.aimix.R
import databinding.FragmentFeedbackBinding

class IntroAdBinding(
    private val rootView: FrameLayout,
    @JvmField val adFrame: FrameLayout,
    @JvmField val nextView: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IntroAdBinding = IntroAdBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.fr_intro_ad) ?: FragmentFeedbackBinding.missing(view, R.id.fr_intro_ad),
            ViewBindings.findChildViewById(view, R.id.btn_intro_next) ?: FragmentFeedbackBinding.missing(view, R.id.btn_intro_next),
        )
    }
}
