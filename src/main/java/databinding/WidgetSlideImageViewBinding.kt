/*
 * View binding of widget_slide_image_view: premium Lottie, settings image, header row and pager.
 */
package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView

/**
 * Holds the root FrameLayout and its four child views; all of them are passed in already found, so
 * the class does no lookup of its own.
 */
class WidgetSlideImageViewBinding(
    private val rootView: FrameLayout,
    @JvmField val btnPremium: LottieAnimationView,
    @JvmField val btnSettings: AppCompatImageView,
    @JvmField val header: LinearLayoutCompat,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the root as FrameLayout, a narrower type than the View that ViewBinding declares.
     */
    override fun getRoot(): FrameLayout = rootView
}
