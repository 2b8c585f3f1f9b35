/*
 * View binding of item_collection: a collection image with a check mark.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.milerio.animal.aimix.R

class ItemCollectionBinding(
    private val rootView: FrameLayout,
    @JvmField val imgCollection: AppCompatImageView,
    @JvmField val imgCheck: View
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemCollectionBinding {
            // Inflated against parent with attachToRoot false, so the item resolves its layout
            // params against that parent but is not added to it. The caller or list adds it later.
            val view = inflater.inflate(R.layout.item_collection, parent, false)
            // Uses findViewById without the null checks the other bindings make. The
            // platform-typed result flows into a non-null Kotlin parameter, so an absent id throws
            // NullPointerException here, and the message does not give the resource name.
            return ItemCollectionBinding(
                view as FrameLayout,
                view.findViewById(R.id.img_collection),
                view.findViewById(R.id.img_check)
            )
        }
    }
}
