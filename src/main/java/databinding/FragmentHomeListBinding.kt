/*
 * View binding of fragment_home_list: one collection page with its list and empty view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.milerio.animal.aimix.R

class FragmentHomeListBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyView: View
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeListBinding {
            val view = inflater.inflate(R.layout.fragment_home_list, null, false)
            // id is reassigned before each lookup so the message names the first absent view. For
            // example, a layout lacking only empty_view reports empty_view.
            var id = R.id.rv_collection
            val list = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (list != null) {
                id = R.id.empty_view
                val empty = ViewBindings.findChildViewById<View>(view, id)
                // emptyView is typed as plain View, so a view of any class carrying that id is
                // accepted.
                if (empty != null) return FragmentHomeListBinding(view as FrameLayout, list, empty)
            }
            // Also reached when rv_collection is absent, with id still rv_collection. There is no
            // separate bind here, so this layout can only be bound by inflating it through this
            // method.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
