/*
 * Maps index 0 to pager page 0 and every other index to page 1, doing nothing if that page is
 * already selected; switching to page 1 first resets the badge count to 0.
 */
package ui

import android.view.View
import com.milerio.animal.aimix.ui.customs.BottomNavigationHome

class BottomNavClickListener(
        val home: BottomNavigationHome,
        val index: Int)
    : (View) -> Unit {
    override fun invoke(view: View) {
        when (index) {
            0 -> {
                if (home.selectedIndex != 0) {
                    home.viewPager?.setCurrentItem(0)
                }
            }
            else -> {
                if (home.selectedIndex != 1) {
                    home.updateBadgeCount(0)
                    home.viewPager?.setCurrentItem(1)
                }
            }
        }
    }
}
