/*
 * View binding of tab_layout_collection: the favorite and recent tab frames.
 */
package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

class TabLayoutCollectionBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val favoriteTab: FrameLayout,
    @JvmField val recentTab: FrameLayout
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
