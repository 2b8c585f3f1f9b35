/*
 * View binding of the native-ad loading include (include_native_loading): a frame holding the
 * shimmer placeholder of a native ad.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.milerio.animal.aimix.R

class IncludeLayoutBinding(private val rootView: FrameLayout, @JvmField val shimmerNativeAd: ShimmerFrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IncludeLayoutBinding {
            val shimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, R.id.shimmer_native_ad)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.shimmer_native_ad))
            return IncludeLayoutBinding(view as FrameLayout, shimmer)
        }
    }
}
