/*
 * View binding of fragment_slide_video: back button, header frame, tutorial overlay with its Lottie
 * animation, ad frame, the two loading includes, title and the vertical pager.
 * SlideVideoFragment.createBinding builds it.
 */
package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView

class FragmentSlideVideoBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val firstFrame: FrameLayout,
    @JvmField val secondFrame: FrameLayout,
    @JvmField val animationView: LottieAnimationView,
    @JvmField val thirdFrame: FrameLayout,
    @JvmField val loading: ShimmerBinding,
    @JvmField val placeholder: IncludeLayoutBinding,
    @JvmField val titleText: TextView,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {
    @JvmField val headerLayout: FrameLayout = firstFrame
    @JvmField val tutorialLayout: FrameLayout = secondFrame
    @JvmField val tutorialAnimation: LottieAnimationView = animationView

    override fun getRoot(): LinearLayoutCompat = rootView
}
