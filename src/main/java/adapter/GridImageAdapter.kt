/*
 * Two-column grid of a category's collections for See more. items holds the collections with
 * null entries as ad slots (view type 1, full width); showAds (remote native_in_list_see_more) and
 * adInterval (remote native interval) tell SeeMoreFragment where to put them. An ad row shows the
 * recycler native stored for it in AdsStorage, if one has loaded. A tap on a collection calls
 * onItemClick with its position in items.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ads.callback.AdSlotRegistry
import app.ads.mediation.AdHelper
import app.di.ConfigLambda
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection
import com.tellarex.ads.control.adstorage.AdsStorage
import extensions.getBaseUrl
import extensions.loadImage

class GridImageAdapter(
    val activity: FragmentActivity,
    val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<GridImageAdapter.Holder>() {
    val items: MutableList<Collection?> = ArrayList()
    val showAds: Boolean = ConfigLambda(11).invoke() == true
    val adInterval: Int = AdSlotRegistry.nativeInterval
    var onItemClick: (Int) -> Any? = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] == null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = if (viewType == 1) R.layout.item_grid_ad else R.layout.item_grid_image
        return Holder(LayoutInflater.from(activity).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val collection = items[position]
        if (collection == null) {
            // The n-th ad row takes the n-th recycler native that has loaded.
            val adIndex = items.subList(0, position).count { it == null }
            val ad = AdsStorage.getInstance().storageTempNativeAds.getOrNull(adIndex) ?: return
            AdHelper().populateNativeAd(activity, ad, R.layout.max_layout_native_small_btn_triple, holder.itemView as FrameLayout, null, 0, null)
            return
        }
        holder.itemView.findViewById<ImageView>(R.id.img_grid_item).loadImage(getBaseUrl(activity) + collection.result)
        holder.itemView.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }
}
