/*
 * Listener of the chosen-videos list of WallpaperFragment: a tap previews the video, a change of the
 * list updates the status row (-1 empty, 0 ready for premium users, 1 ready behind a rewarded ad).
 */
package listeners

import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment

class WallpaperItemListener(private val fragment: WallpaperFragment, private val kind: Int) {
    fun onItemClick(collection: Collection) {
        fragment.viewModel.showVideo?.invoke(collection)
    }

    fun onItemsChanged(count: Int) {
        fragment.viewModel.updateUi?.invoke(if (count == 0) -1 else if (fragment.adsDisabled) 0 else 1)
    }
}
