/*
 * Moves an item of WallpaperFragment's chosen-videos list from one position to another (drag reorder).
 */
package callbacks

import com.milerio.animal.aimix.ui.fragments.WallpaperFragment

class ItemMoveHandler(private val fragment: WallpaperFragment, private val kind: Int) : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {
        fragment.adapter?.move(from, to)
    }
}
