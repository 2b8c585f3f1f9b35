/*
 * Click and view-model callbacks of WallpaperFragment: 0 next chosen video in the preview,
 * 1 watch a rewarded ad then set the wallpaper, 2 set the live wallpaper, 3 preview a collection,
 * 4 update the status row.
 */
package wallpaper

import app.ads.callback.AdSlotRegistry
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import com.tellarex.ads.control.adstorage.AdsStorage
import rewarded.RewardedAdHelper

class WallpaperActions(private val fragment: WallpaperFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val items = fragment.adapter?.items ?: return
                if (items.isEmpty()) return
                val vm = fragment.viewModel
                vm.playPosition = (vm.playPosition + 1) % items.size
                fragment.showCollectionVideo(items[vm.playPosition])
            }
            1 -> AdsStorage.getInstance().showRewarded(
                RewardedAdHelper(fragment.activity, fragment, AdSlotRegistry.STATUS_SHOW_REWARD.value),
                false,
                { fragment.applyLiveWallpaper() },
                { fragment.applyLiveWallpaper() }
            )
            2 -> fragment.applyLiveWallpaper()
            3 -> fragment.showCollectionVideo(value as Collection)
            else -> fragment.updateStateUi(value as Int)
        }
    }
}
