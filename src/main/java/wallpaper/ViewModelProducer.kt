/*
 * Lazy producer of the activity-scoped WallpaperViewModel for WallpaperFragment.
 */
package wallpaper

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import viewmodel.WallpaperViewModel

class ViewModelProducer(private val fragment: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = ViewModelProvider(fragment.requireActivity())[WallpaperViewModel::class.java]
}
