/*
 * Carousel page callback: three seconds after the last page is shown the pager goes back to the
 * first. slideStep stays the step of the auto-slide.
 */
package ui

import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.ui.customs.SlideImageView

class SlidePageCallback(val kind: Int, val slider: SlideImageView, val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val count = slider.adapter?.itemCount ?: 0
        if (count > 1 && position == count - 1) {
            pager.postDelayed({ if (pager.currentItem == count - 1) pager.setCurrentItem(0, true) }, 3000)
        }
    }
}
