/*
 * After a 150 ms pause, builds a cached media source for url, adds it to the view's player and
 * prepares the player. If player is null the source is built and dropped, and cancelling during
 * the delay skips all of it.
 */
package ui

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.MediaItem
import com.milerio.animal.aimix.ui.customs.PreviewVideoView
import com.milerio.animal.aimix.utils.MediaCacheManager
import kotlinx.coroutines.delay

class VideoPreparer(val activity: FragmentActivity, val url: String, val view: PreviewVideoView) {

    suspend fun prepare() {
        delay(150)
        // build the media source for the url through the cache manager
        val dash = MediaCacheManager.getInstance(activity).createMediaSource(activity, "", MediaItem.fromUri(Uri.parse(url)))
        view.player?.let { player ->
            player.addMediaSource(dash)
            player.prepare()
        }
    }
}
