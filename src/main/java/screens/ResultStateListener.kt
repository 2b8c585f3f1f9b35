/*
 * Follows the result video: keeps the screen on while it plays.
 */
package screens

import androidx.media3.common.Player
import com.milerio.animal.aimix.ui.fragments.ResultFragment

class ResultStateListener(private val fragment: ResultFragment) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        fragment.binding?.playerView?.keepScreenOn = isPlaying
    }
}
