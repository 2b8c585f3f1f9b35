/*
 * View binding of fragment_see_more: back button, top ad frame, header frame (window insets),
 * grid, the two shimmer placeholders and the title. SeeMoreFragment.createBinding builds it.
 */
package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class FragmentSeeMoreBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val firstFrame: FrameLayout,
    @JvmField val secondFrame: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val loading: ShimmerBinding,
    @JvmField val shimmer: ShimmerBinding,
    @JvmField val titleText: TextView,
) : ViewBinding {
    // The header frame is the one that takes the status-bar inset.
    @JvmField val headerLayout: FrameLayout = secondFrame

    override fun getRoot(): LinearLayoutCompat = rootView
}
