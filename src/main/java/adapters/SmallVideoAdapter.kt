/*
 * Horizontal list of the videos chosen for the live wallpaper: tap previews one, a long press and
 * drag reorders (move). videoUrls gives the video addresses in list order.
 */
package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.data.local.entity.Collection
import listeners.WallpaperItemListener
import util.ViewUtils

class SmallVideoAdapter(
    private val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<SmallVideoAdapter.Holder>() {
    class Holder(val image: AppCompatImageView) : RecyclerView.ViewHolder(image)

    var itemListener: WallpaperItemListener? = null
    val items = ArrayList<Collection>()
    /**
     * This is rebuilt from items on every read, so it follows the order left by move and add.
     */
    val videoUrls: List<String>
        get() = items.map { ViewUtils.baseUrl(activity) + it.video }

    /**
     * The item is appended and the list scrolls to it, then the listener gets the new count.
     * Adding to 2 items inserts at index 2 and reports 3.
     */
    fun add(collection: Collection) {
        items.add(collection)
        notifyItemInserted(items.size - 1)
        recyclerView.scrollToPosition(items.size - 1)
        itemListener?.onItemsChanged(items.size)
    }

    fun move(from: Int, to: Int) {
        // The target index applies after the removal, as notifyItemMoved expects. Moving 0 to 2 in
        // [A,B,C] first leaves [B,C], then gives [B,C,A].
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 64dp converted to pixels: at density 3.0 the tile is 192px with a 24px end margin.
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val image = AppCompatImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(size, size).apply { marginEnd = size / 8 }
        image.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        image.setBackgroundResource(com.milerio.animal.aimix.R.color.e_icon)
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val collection = items[position]
        ViewUtils.loadUrl(holder.image, ViewUtils.baseUrl(activity) + collection.imgCouple)
        // The lambda captures this bind's collection, so a recycled tile reports the item it
        // currently shows.
        holder.image.setOnClickListener { itemListener?.onItemClick(collection) }
    }

    override fun getItemCount(): Int = items.size
}
