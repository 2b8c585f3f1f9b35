/*
 * View binding of the banner-loading include (include_banner_loading): a shimmer frame that stands in
 * for an ad while it loads.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout

class ShimmerBinding(private val rootView: ShimmerFrameLayout, @JvmField val shimmerLayout: ShimmerFrameLayout) : ViewBinding {
    override fun getRoot(): ShimmerFrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ShimmerBinding = ShimmerBinding(view as ShimmerFrameLayout, view)
    }
}
