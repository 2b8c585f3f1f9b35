/*
 * Runs the splash screen. createBinding checks five required child views and builds the binding.
 * setupViews starts the view model's data load, logs the screen under the launching source, joins
 * three intent extras into a parameter string, initialises the media cache and enables the play
 * button. The ExoPlayer is built lazily and paused in onPause; onResume restarts it only once
 * playerPrepared is set. onDestroy releases it, the optional MediaPlayer and the video view's
 * player, and clears the shared focus flag.
 */
package com.milerio.animal.aimix.ui.activities

import androidx.viewbinding.ViewBinding
import analytics.EventLogger
import androidx.viewbinding.ViewBindings
import app.handlers.SplashAdCallback
import databinding.SplashBinding
import databinding.ShimmerBinding
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.milerio.animal.aimix.utils.PlayerFocus
import com.milerio.animal.aimix.base.BaseActivity
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.bumptech.glide.Glide
import com.tellarex.ads.control.utils.Pref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<SplashBinding>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Built on first access; onPause and onDestroy both read it, so it is created at the latest by
     * the first onPause, even if playback never starts.
     */
    val player: ExoPlayer by lazy { ExoPlayer.Builder(this).build() }
    var resumePlayback = false
    var notifyData = ""
    var isSplashHandled = false
    private var mediaPlayer: MediaPlayer? = null
    private var playerPrepared = false

    /**
     * missingId is advanced just before each lookup, so when a view is absent the thrown message
     * names the first missing ID in check order; a binding is returned only if all five views
     * exist.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558433, null, false)
        var missingId = 2131362344
        val playButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362344)
        if (playButton != null) {
            missingId = 2131362371
            val bannerContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362371)
            if (bannerContainer != null) {
                missingId = 2131362763
                val progressContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362763)
                if (progressContainer != null) {
                    missingId = 2131362826
                    val includeView = ViewBindings.findChildViewById<View>(view, 2131362826)
                    if (includeView != null) {
                        val includeBinding = ShimmerBinding.bind(includeView)
                        missingId = 2131363005
                        val playerView = ViewBindings.findChildViewById<PlayerView>(view, 2131363005)
                        if (playerView != null) {
                            return SplashBinding(
                                view as ConstraintLayout,
                                playButton,
                                bannerContainer,
                                progressContainer,
                                includeBinding,
                                playerView
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        // viewModelScope keeps loadData running across activity recreation until the view model is
        // cleared.
        viewModel.viewModelScope.launch { viewModel.loadData(this@SplashActivity) }
        // With no from extra, the screen is logged as From Main.
        EventLogger.logScreen(this, intent.getStringExtra("from") ?: "From Main")

        // A missing extra contributes an empty string, so concat is called three times whichever
        // extras were sent.
        notifyData = notifyData + (intent.getStringExtra("d0") ?: "")
        notifyData = notifyData + (intent.getStringExtra("d1") ?: "")
        notifyData = notifyData + (intent.getStringExtra("d2") ?: "")

        MediaCacheManager.init(this@SplashActivity)

        val onUrlsLoaded: (List<String>) -> Unit = {
            binding.btnPlay.isEnabled = true
        }
        // The stored value is comma-separated: a,,b splits to a, an empty entry and b, and the
        // blank filter leaves a and b. Both branches enable the play button, since onUrlsLoaded
        // ignores its list.
        val urlDone = Pref.getString("KEY_URL_DONE_NEW", "")!!
        if (urlDone.isEmpty()) {
            onUrlsLoaded(emptyList())
        } else {
            onUrlsLoaded(urlDone.split(",").filter { !it.isBlank() })
        }

        // The target waits for layout before sizing the image and clears the request when the
        // button detaches.
        Glide.with(binding.btnPlay)
            .load(2131231364)
            .centerCrop()
            .into(binding.btnPlay)
            .waitForLayout()
            .clearOnDetach()

        CoroutineScope(Dispatchers.IO).launch { }
        viewModel.eventLiveData.observe(this) { SplashAdCallback(this, 0).invoke(it) }
    }

    /**
     * super.onDestroy runs first, so the players are released after the base teardown; the video
     * view's player is released separately from the lazy player.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
        mediaPlayer?.release()
        // Cleared on every destroy, whether or not playback happened.
        PlayerFocus.state.exoFocus = false
        binding.videoView.player?.release()
        viewModel.eventLiveData.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        if (player.isPlaying) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts only after playerPrepared is set, so a player that was never prepared
        // is not started here.
        if (playerPrepared) {
            if (!player.isPlaying)
                player.play()
        }
    }
}
