/*
 * Collection page list: one tile per saved Collection with a check mark; a tap toggles the check
 * (ClickHandler kind 2), which updates the collection in the view model.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.data.local.entity.Collection
import databinding.ItemCollectionBinding
import ui.ClickHandler
import util.ViewUtils

class CollectionAdapter : RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {
    /**
     * Each entry is cast to Collection in onBindViewHolder, so any other value, null included,
     * throws when its row binds.
     */
    var items: List<Any?> = emptyList()
    var listener: Any? = null
    /**
     * Checks are keyed by adapter position, not by item, so replacing or reordering items leaves
     * the marks on the same positions.
     */
    val checkedPositions = HashSet<Int>()

    class ViewHolder(val binding: ItemCollectionBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * remove returns false when the position was absent, and then it is added. Toggling position 3
     * twice leaves it unchecked.
     */
    fun toggleItem(position: Int) {
        if (!checkedPositions.remove(position)) checkedPositions.add(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemCollectionBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collection = items[position] as Collection
        ViewUtils.loadUrl(holder.binding.imgCollection, ViewUtils.baseUrl(holder.itemView.context) + collection.imgCouple)
        // The check mark is restored from checkedPositions on every bind, which keeps recycled
        // views from showing a stale mark.
        bindChecked(holder.binding, checkedPositions.contains(position))
        val handler = ClickHandler(2, this, holder, holder.binding)
        holder.itemView.setOnClickListener { handler.invoke(it) }
    }

    companion object {
        @JvmStatic
        fun bindChecked(binding: ItemCollectionBinding, checked: Boolean) {
            binding.imgCheck.visibility = if (checked) View.VISIBLE else View.GONE
        }
    }
}
