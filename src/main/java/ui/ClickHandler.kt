package ui

import adapters.CollectionAdapter as AdUnitProvider
import app.ads.callback.AdCallback
import app.ads.result.AdLoadResult
import analytics.EventLogger as Analytics
import androidx.navigation.findNavController
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.SeeMore
import com.tellarex.ads.control.adstorage.AdsStorage
import databinding.ItemCollectionBinding as CollectionItemBinding
import listeners.CollectionListener
import helpers.navigateSafe as navigateTo
import screens.CollectionFragment
import screens.SeeMoreDirections
import adapters.CollectionAdapter.ViewHolder as AppConfig

/**
 * kind decides how owner, arg and extra are cast: 1 finishes an ad load, 0 opens see-more, any
 * other kind toggles a collection item.
 */
class ClickHandler(val kind: Int, val owner: Any?, val arg: Any?, val extra: Any?): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            1 -> {
                val f = extra as AdCallback
                val adLoadResult = p1 as AdLoadResult
                owner as AdsStorage
                val p0 = arg as String
                // Returns whatever the storage returns. The other branches always return Unit.
                return AdsStorage.handleAdLoaded(owner, p0, f, adLoadResult)
            }
            0 -> {
                val viewGroup = owner as android.view.View
                val categoryName = arg as String
                viewGroup.getContext()?.let { context -> Analytics.logEvent(context, "ai_fusion_btn_see_more") }
                // extra must be a list of Collection. The cast is unchecked, so wrong elements
                // fail only when they are read.
                val data: SeeMore = SeeMore(categoryName, extra as List<Collection>)
                viewGroup.findNavController().navigateTo(SeeMoreDirections(data))
                return kotlin.Unit
            }
            else -> {
                val fr = owner as AdUnitProvider
                val tt = arg as AppConfig
                val uh = extra as CollectionItemBinding
                // The toggle comes before the checked lookup, so the check mark shows the new
                // state.
                fr.toggleItem(tt.bindingAdapterPosition)
                val position = tt.bindingAdapterPosition
                AdUnitProvider.bindChecked(uh, fr.checkedPositions.contains(position))
                (fr.listener as CollectionListener?)?.let {
                    val collection = fr.items[tt.bindingAdapterPosition] as Collection
                    val fragment = it.fragment as CollectionFragment
                    // collectionType must hold a Number. A null value throws here.
                    fragment.viewModel().updateCollection((fragment.collectionType.value as Number).toInt(), collection)
                }
                return kotlin.Unit
            }
        }
    }
}
