/*
 * Video preview widget that inflates its own layout and binds a thumbnail image and a media3
 * PlayerView. It then starts a PlayerLoader block in a main-thread coroutine. player starts as
 * null, and the constructor throws if either child is missing from the layout.
 */
package com.milerio.animal.aimix.ui.customs

import databinding.WidgetPreviewVideoViewBinding

import ui.PlayerLoader

import androidx.viewbinding.ViewBindings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView

import com.milerio.animal.aimix.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.media3.exoplayer.ExoPlayer

class PreviewVideoView : FrameLayout {
    val binding: WidgetPreviewVideoViewBinding
    var player: ExoPlayer? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_preview_video_view, this, false)
        addView(view)

        // Each child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131362042
        val thumbnail = ViewBindings.findChildViewById<android.view.View>(view, 2131362042) as AppCompatImageView?
        if (thumbnail != null) {
            missingId = 2131362752
            val playerView = ViewBindings.findChildViewById<android.view.View>(view, 2131362752) as PlayerView?
            if (playerView != null) {
                binding = WidgetPreviewVideoViewBinding(view as ConstraintLayout, thumbnail, playerView)

                // Dispatchers.Main posts the block rather than running it inline, so the loader
                // starts only after the constructor has returned with binding assigned.
                CoroutineScope(Dispatchers.Main).launch(block = PlayerLoader(this, context, null))
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
