/*
 * View binding of fragment_ai_fusion: the category list and the carousel.
 */
package databinding

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.milerio.animal.aimix.ui.customs.SlideImageView

class FragmentCollectionQueueBinding(
    private val rootView: FrameLayout,
    @JvmField val rvCategory: RecyclerView,
    @JvmField val slideImageView: SlideImageView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
