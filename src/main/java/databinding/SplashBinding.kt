/*
 * View binding of activity_splash: play button, banner and progress containers, the banner shimmer
 * include and the splash video view.
 */
package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding

class SplashBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnPlay: AppCompatImageView,
    @JvmField val bannerContainer: FrameLayout,
    @JvmField val progressContainer: FrameLayout,
    @JvmField val layoutShimmer: ShimmerBinding,
    @JvmField val videoView: PlayerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
