/*
 * Acts as a shared callback whose behaviour is picked by kind, with owner, arg and extra cast to
 * different types for each kind. Kind 1 forwards an ad load result to AdsStorage and returns its
 * value. Kind 0 logs an event and opens the see-more screen. Every other kind toggles a collection
 * item's checked state. A wrong type in any slot throws ClassCastException when invoked.
 */
package ui

import adapters.CollectionAdapter
import app.ads.callback.AdCallback
import app.ads.result.AdLoadResult
import analytics.EventLogger
import androidx.navigation.findNavController
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.SeeMore
import com.tellarex.ads.control.adstorage.AdsStorage
import databinding.ItemCollectionBinding
import listeners.CollectionListener
import helpers.navigateSafe
import screens.CollectionFragment
import screens.SeeMoreDirections
import adapters.CollectionAdapter.ViewHolder

class ClickHandler(val kind: Int, val owner: Any?, val arg: Any?, val extra: Any?): (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when(kind) {
            1 -> {
                val callback = extra as AdCallback
                val adLoadResult = value as AdLoadResult
                owner as AdsStorage
                val key = arg as String
                return AdsStorage.handleAdLoaded(owner, key, callback, adLoadResult)
            }
            0 -> {
                val view = owner as android.view.View
                val categoryName = arg as String
                view.getContext()?.let { context -> EventLogger.logEvent(context, "ai_fusion_btn_see_more") }
                val data: SeeMore = SeeMore(categoryName, extra as List<Collection>)
                view.findNavController().navigateSafe(SeeMoreDirections(data))
                return kotlin.Unit
            }
            else -> {
                val adapter = owner as CollectionAdapter
                val holder = arg as ViewHolder
                val itemBinding = extra as ItemCollectionBinding
                // The toggle must run before bindChecked so that the checkbox shows the new
                // membership of checkedPositions; the position is read from the holder again
                // afterwards.
                adapter.toggleItem(holder.bindingAdapterPosition)
                val position = holder.bindingAdapterPosition
                CollectionAdapter.bindChecked(itemBinding, adapter.checkedPositions.contains(position))
                (adapter.listener as CollectionListener?)?.let {
                    val collection = adapter.items[holder.bindingAdapterPosition] as Collection
                    val fragment = it.fragment as CollectionFragment
                    fragment.viewModel().updateCollection((fragment.collectionType.value as Number).toInt(), collection)
                }
                return kotlin.Unit
            }
        }
    }
}
