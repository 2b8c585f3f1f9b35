/*
 * Live wallpaper: plays the videos of preference video_url (addresses joined with "||") in a loop,
 * muted, through the media cache on the wallpaper surface; paused while the wallpaper is not visible.
 */
package com.milerio.animal.aimix.service

import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.tellarex.ads.control.utils.Pref

/**
 * Each engine builds its player when its surface appears and releases it when the surface goes, so
 * no player outlives its surface.
 */
class VideoWallpaperService : WallpaperService() {
    /**
     * Every call returns a new engine, so each wallpaper instance owns its own player.
     */
    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: ExoPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            val context = this@VideoWallpaperService
            val manager = MediaCacheManager.getInstance(context)
            // Addresses are split on "||" and empty pieces dropped. For example, "a||b||" yields a
            // and b, played in that order and then looped.
            val urls = Pref.getString("video_url", "").split("||").filter { it.isNotEmpty() }
            player = ExoPlayer.Builder(context).build().also {
                it.setVideoSurface(holder.surface)
                it.volume = 0f
                it.repeatMode = Player.REPEAT_MODE_ALL
                it.setMediaSources(urls.map { url -> manager.createMediaSource(context, "", MediaItem.fromUri(Uri.parse(url))) })
                // Taking the visibility at creation means a wallpaper built while hidden starts
                // paused.
                it.playWhenReady = isVisible
                it.prepare()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Only playback is toggled; the prepared sources and position stay in place.
            player?.playWhenReady = visible
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Release comes before the surface is handed back. Setting player to null makes later
            // visibility changes do nothing.
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
