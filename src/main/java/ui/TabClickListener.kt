/*
 * Moves the collection pager to page 0 for kind 0 and to page 1 for any other kind, doing nothing
 * when that tab is already selected or the pager is null.
 */
package ui

import android.view.View
import com.milerio.animal.aimix.ui.customs.TabLayoutCollection

class TabClickListener(val tabs: TabLayoutCollection, val kind: Int): (View) -> Unit {

    override fun invoke(view: View) {
        when(kind) {
            0 -> {
                if (tabs.selectedIndex != 0) tabs.viewPager?.setCurrentItem(0)
            }
            else -> {
                if (tabs.selectedIndex != 1) tabs.viewPager?.setCurrentItem(1)
            }
        }
    }
}
