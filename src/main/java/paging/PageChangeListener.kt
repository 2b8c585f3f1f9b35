/*
 * Page callback of the slide-video pager (kind 1): each newly selected page may refresh the native
 * ad under the feed (SlideVideoFragment.maybeShowNativeAd throttles it). Playback follows the pages'
 * own resume/pause, which the pager gives only to the current page.
 */
package paging

import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.ui.fragments.SlideVideoFragment
import databinding.FragmentSlideVideoBinding

class PageChangeListener(
    val kind: Int,
    val fragment: SlideVideoFragment,
    val binding: FragmentSlideVideoBinding,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            1 -> fragment.maybeShowNativeAd()
        }
    }
}
