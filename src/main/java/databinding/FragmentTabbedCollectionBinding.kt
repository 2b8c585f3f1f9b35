/*
 * View binding of fragment_collection: header image, favorite/recent tabs and their pager.
 */
package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.ui.customs.TabLayoutCollection

/**
 * There is no inflate or bind here. The caller supplies the root and its three children, getRoot
 * returns that root as given, and nothing ties the children to it.
 */
class FragmentTabbedCollectionBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val imageView: AppCompatImageView,
    @JvmField val tabLayout: TabLayoutCollection,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
