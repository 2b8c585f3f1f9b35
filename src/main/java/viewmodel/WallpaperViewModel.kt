/*
 * State of the live-wallpaper builder: the start page, the preview position in the chosen list and
 * the fragment's callbacks for previewing a video and updating the status row.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import com.milerio.animal.aimix.data.local.entity.Collection

class WallpaperViewModel : ViewModel() {
    var startPage: Int = 0
    var playPosition: Int = 0
    var showVideo: ((Collection) -> Unit)? = null
    var updateUi: ((Int) -> Unit)? = null
}
