/*
 * Carousel adapter: one page per Collection showing its couple image; a page tap hands the
 * Collection to onItemClick.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection
import util.ViewUtils

class SlideAdapter(val kind: Int) : RecyclerView.Adapter<SlideAdapter.PageHolder>() {
    val items = ArrayList<Collection>()
    /**
     * While this is null, taps on a page do nothing.
     */
    var onItemClick: ((Any?) -> Any?)? = null

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slide_image, parent, false) as ImageView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val collection = items[position]
        ViewUtils.loadUrl(holder.image, ViewUtils.baseUrl(holder.image.context) + collection.imgCouple)
        // The lambda captures this bind's Collection, so a recycled page reports the item it
        // currently shows.
        holder.image.setOnClickListener { onItemClick?.invoke(collection) }
    }
}
