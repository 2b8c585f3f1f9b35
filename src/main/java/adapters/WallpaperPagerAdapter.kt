/*
 * Pages of the live-wallpaper builder: page 0 the favorite collections, page 1 the recent ones, each a
 * grid; tapping a video adds it to the chosen list and previews it.
 */
package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.CollectionViewModel
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import util.ViewUtils

class WallpaperPagerAdapter(
    private val fragment: WallpaperFragment,
    private val kind: Int,
) : RecyclerView.Adapter<WallpaperPagerAdapter.Page>() {
    class Page(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    /**
     * This reuses SmallVideoAdapter.Holder because a cell needs only an image view.
     */
    private class Grid(private val fragment: WallpaperFragment) : RecyclerView.Adapter<SmallVideoAdapter.Holder>() {
        var items: List<Collection> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallVideoAdapter.Holder {
            val image = AppCompatImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (120 * parent.resources.displayMetrics.density).toInt())
            image.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            image.setBackgroundResource(com.milerio.animal.aimix.R.color.e_icon)
            // Every side gets a 4dp margin, for example 8px at density 2.0.
            val gap = (4 * parent.resources.displayMetrics.density).toInt()
            (image.layoutParams as RecyclerView.LayoutParams).setMargins(gap, gap, gap, gap)
            return SmallVideoAdapter.Holder(image)
        }

        override fun onBindViewHolder(holder: SmallVideoAdapter.Holder, position: Int) {
            val collection = items[position]
            ViewUtils.loadUrl(holder.image, ViewUtils.baseUrl(holder.image.context) + collection.imgCouple)
            holder.image.setOnClickListener {
                // The tap adds the collection to the fragment's chosen-video adapter, then
                // previews it. Each call is skipped when its target is null.
                fragment.adapter?.add(collection)
                fragment.viewModel.showVideo?.invoke(collection)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page {
        val list = RecyclerView(parent.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Each page lays out its cells in three columns.
        list.layoutManager = GridLayoutManager(parent.context, 3)
        return Page(list)
    }

    override fun onBindViewHolder(holder: Page, position: Int) {
        // A new Grid is made on every bind, so a page never keeps the previous grid's items.
        val grid = Grid(fragment)
        holder.list.adapter = grid
        // The view model is scoped to the activity, so this data is shared with the other screens
        // of that activity.
        val collections = ViewModelProvider(fragment.requireActivity())[CollectionViewModel::class.java]
        // Page 0 shows favorites, and every other position shows recent. getItemCount allows only
        // 0 and 1.
        val data = if (position == 0) collections.favoriteData else collections.recentData
        // Each bind adds one more observer, and all of them are removed when the fragment's view
        // lifecycle ends.
        data.observe(fragment.viewLifecycleOwner) {
            grid.items = it
            // The whole list is replaced, so the grid is fully rebound.
            grid.notifyDataSetChanged()
        }
    }

    /**
     * The pager always has exactly two pages.
     */
    override fun getItemCount(): Int = 2
}
