/*
 * View binding of activity_intro: pager, Skip, page dots and the Next/Done button.
 */
package intro

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.R
import databinding.FragmentFeedbackBinding
import indicator.PageIndicator

/**
 * Wraps the intro screen's root and four children; instances come from inflate, which looks up
 * each child by id before constructing.
 */
class IntroBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val viewPager: ViewPager2,
    @JvmField val btnSkip: AppCompatTextView,
    @JvmField val indicator: PageIndicator,
    @JvmField val tvNextDoneButton: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IntroBinding {
            // Inflates without a parent, so the caller attaches the returned root itself,
            // typically as the activity's content view.
            val view = inflater.inflate(R.layout.activity_intro, null, false)
            // The root cast fails with ClassCastException if the layout's root is not a
            // LinearLayoutCompat. When a child id is not found, FragmentFeedbackBinding.missing is
            // called with the root and that id in place of the view.
            return IntroBinding(
                view as LinearLayoutCompat,
                ViewBindings.findChildViewById(view, R.id.view_pager) ?: FragmentFeedbackBinding.missing(view, R.id.view_pager),
                ViewBindings.findChildViewById(view, R.id.btn_skip) ?: FragmentFeedbackBinding.missing(view, R.id.btn_skip),
                ViewBindings.findChildViewById(view, R.id.page_indicator) ?: FragmentFeedbackBinding.missing(view, R.id.page_indicator),
                ViewBindings.findChildViewById(view, R.id.tv_next_done_button)
                    ?: FragmentFeedbackBinding.missing(view, R.id.tv_next_done_button),
            )
        }
    }
}
