/*
 * Lazy values of WallpaperFragment: kind 0 the native-ad request of the screen, kind 1 its back-press
 * callback.
 */
package wallpaper

import app.ui.WallpaperBackCallback
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import nativeads.AdRequest

class WallpaperLazyValues(private val fragment: WallpaperFragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> AdRequest(fragment.activity, fragment)
        else -> WallpaperBackCallback(fragment)
    }
}
