/*
 * One page of the slide-video feed. With a collection (argument "position") it plays the
 * collection's video in a loop while the page is resumed (PlaybackStateListener restarts it at the
 * end through PlaybackEndedTask); with none it is an ad page that shows a native or banner.
 * The players are released with the view (ReleasePlayerSuspend).
 */
package screens

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.ui.PlaybackStateListener
import app.ui.ReleasePlayerSuspend
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection
import com.tellarex.ads.control.adstorage.AdsStorage
import extensions.getBaseUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nativeads.AdRequest

/**
 * onViewCreated makes the page either a video page or an ad page, depending on whether the
 * "position" argument holds a Collection. A video page owns one ExoPlayer: it plays in onResume
 * and pauses in onPause, so a page that is not resumed stays paused. The public fields are shared
 * with PlaybackStateListener and ReleasePlayerSuspend, which both receive this fragment.
 */
class SlideItemFragment : Fragment() {
    @JvmField var endListenerEnabled: Boolean = true
    @JvmField var playbackEnded: Boolean = false
    @JvmField var endJob: Job? = null
    @JvmField var player: ExoPlayer? = null
    @JvmField var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_slide_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val collection = arguments?.getParcelable<Collection>("position")
        val playerView = view.findViewById<PlayerView>(R.id.player_view)
        // A missing Collection makes this an ad page, which creates no ExoPlayer; player stays
        // null, so onResume and onPause do nothing.
        if (collection == null) {
            val adFrame = view.findViewById<FrameLayout>(R.id.fr_slide_ad)
            playerView.visibility = View.GONE
            adFrame.visibility = View.VISIBLE
            // The same frame is given as both the native and the banner container, so whichever ad
            // AdsStorage shows fills the page.
            AdsStorage.getInstance().showNativeOrBanner(AdRequest(activity, this).apply {
                setNativeContainer(adFrame)
                setBannerContainer(adFrame)
            })
            return
        }
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        player = exoPlayer
        playerView.player = exoPlayer
        exoPlayer.addListener(PlaybackStateListener(this))
        // The base URL and the video path are joined with no separator, e.g. base "B/" and video
        // "x.mp4" give "B/x.mp4".
        exoPlayer.setMediaItem(MediaItem.fromUri(getBaseUrl(requireContext()) + collection.video))
        // prepare only loads the media; playback starts when onResume calls play.
        exoPlayer.prepare()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // endJob is cancelled before the release coroutine is launched.
        endJob?.cancel()
        // The release runs in the fragment's lifecycleScope, which outlives this view.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = ReleasePlayerSuspend(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
