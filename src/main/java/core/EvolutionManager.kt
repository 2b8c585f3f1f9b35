/*
 * Runs one fusion for EvolutionFragment. start prepares the couple's result video (one cached
 * source per server URL, through MediaCacheManager) on an ExoPlayer kept in MediaPlayerStorage
 * under "evolution_key", and starts the minimum loading time. Two events reach
 * EvolutionFragment.onEvolutionResult: the video outcome (ready → isSuccess, or every source
 * failed) and the end of the minimum time. If the video is still not ready when the time is up,
 * the try-again overlay is shown. cancel stops the timer and detaches the fragment; the player
 * stays in the storage for the result screen, which releases it.
 */
package core

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import app.ads.callback.ConfigSupplier
import app.media.MediaPlayerStorage
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.fragments.EvolutionFragment
import com.milerio.animal.aimix.utils.MediaCacheManager
import util.ViewUtils

class EvolutionManager private constructor() : EvolutionCallback, Player.Listener {
    private val handler = Handler(Looper.getMainLooper())
    private var fragment: EvolutionFragment? = null
    private var player: ExoPlayer? = null
    private var videoDone = false
    private var timeUp = false
    private val minimumTimeUp = Runnable {
        fragment?.let {
            timeUp = true
            if (!videoDone) EvolutionFragment.showEvolutionOverlay(it)
            EvolutionFragment.onEvolutionResult(it)
            if (videoDone) cancel()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun start(fragment: EvolutionFragment, collection: Collection) {
        cancel()
        this.fragment = fragment
        videoDone = false
        timeUp = false
        val context = fragment.requireContext()
        val cache = MediaCacheManager.getInstance(context)
        val links = (ConfigSupplier(8).invoke() as List<String>? ?: emptyList()) + (ConfigSupplier(9).invoke() as String)
        // A link that does not decrypt is skipped; with none left the media base URL serves the video.
        val bases = links.filter { it.isNotEmpty() }.mapNotNull { runCatching { cache.decryptCached(context, it) }.getOrNull() }
        val urls = bases.ifEmpty { listOf(ViewUtils.baseUrl(context)) }.map { it + collection.video }
        val sources: List<MediaSource> = urls.map { cache.createMediaSource(context, "", MediaItem.fromUri(it)) }
        val storage = MediaPlayerStorage.lock.getStorage()
        storage.releaseAll()
        val exoPlayer = ExoPlayer.Builder(context).build()
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addListener(this)
        player = exoPlayer
        storage.exoPlayers[KEY] = exoPlayer
        storage.playlists[KEY] = sources
        storage.urls[KEY] = urls
        storage.counts[KEY] = sources.size
        storage.indices[KEY] = 0
        storage.callbacks[KEY] = this
        exoPlayer.setMediaSources(listOf(sources[0]), true)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = false
        handler.postDelayed(minimumTimeUp, MINIMUM_TIME_MS)
    }

    fun cancel() {
        handler.removeCallbacks(minimumTimeUp)
        player?.removeListener(this)
        player = null
        fragment = null
    }

    private fun videoResult(success: Boolean) {
        val current = fragment ?: return
        if (videoDone) return
        videoDone = true
        current.isSuccess = success
        EvolutionFragment.onEvolutionResult(current)
        if (timeUp) cancel()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) videoResult(true)
    }

    override fun onPlayerError(error: PlaybackException) {
        MediaPlayerStorage.lock.getStorage().onPlayerError()
    }

    override fun onUrlFailed(url: String) {
        Log.e("EvolutionManager", "source failed: $url")
    }

    override fun onAllFailed() {
        videoResult(false)
    }

    companion object {
        private const val KEY = "evolution_key"
        private const val MINIMUM_TIME_MS = 3000L

        @Volatile
        private var instance: EvolutionManager? = null

        @JvmStatic
        fun getInstance(): EvolutionManager =
            instance ?: synchronized(this) { instance ?: EvolutionManager().also { instance = it } }
    }
}
