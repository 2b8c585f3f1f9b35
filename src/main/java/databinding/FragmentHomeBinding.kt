/*
 * View binding of fragment_home: the tab pager and the bottom navigation bar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.ui.customs.BottomNavigationHome

class FragmentHomeBinding(
    private val rootView: FrameLayout,
    @JvmField val vpBnv: ViewPager2,
    @JvmField val bnvHome: BottomNavigationHome
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding = bind(inflater.inflate(R.layout.fragment_home, null, false))

        @JvmStatic
        fun bind(view: View): FragmentHomeBinding {
            // id always holds the id being looked up, so the single throw below names whichever
            // view is absent. If vp_bnv is absent, id is still vp_bnv. If vp_bnv is found but
            // bnv_home is not, id is bnv_home.
            var id = R.id.vp_bnv
            val vpBnv = ViewBindings.findChildViewById<ViewPager2>(view, id)
            if (vpBnv != null) {
                id = R.id.bnv_home
                val bnvHome = ViewBindings.findChildViewById<BottomNavigationHome>(view, id)
                // Reached only when both views exist. The root is cast to FrameLayout only here,
                // so a wrong root type throws ClassCastException after both lookups succeed.
                if (bnvHome != null) return FragmentHomeBinding(view as FrameLayout, vpBnv, bnvHome)
            }
            // Falling through to this line means one of the two lookups returned null.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
