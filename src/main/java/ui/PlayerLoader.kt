/*
 * Launched by PreviewVideoView: builds the preview ExoPlayer (repeating the current item), attaches it
 * to the view's PlayerView and stores it in view.player; the thumbnail is
 * hidden at the first rendered frame.
 */
package ui

import android.content.Context
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.milerio.animal.aimix.ui.customs.PreviewVideoView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlayerLoader(
    private val view: PreviewVideoView,
    private val context: Context,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val player = ExoPlayer.Builder(context).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true
        player.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                view.binding.thumbnail.visibility = View.GONE
            }
        })
        view.binding.playerView.player = player
        view.player = player
    }
}
