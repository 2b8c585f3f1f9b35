/*
 * Handles clicks from the slide view by kind: 0 opens settings, 1 opens premium, and any other
 * kind opens the try-now screen for the clicked Collection. Each branch logs an analytics event
 * before navigating and returns Unit. The value is cast to View or Collection first, so a wrong
 * value throws before anything is logged.
 */
package ui

import analytics.EventLogger
import android.content.Context
import android.view.View
import androidx.navigation.findNavController
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.ui.customs.SlideImageView
import androidx.navigation.ActionOnlyNavDirections
import helpers.navigateSafe
import screens.TryNowDirections

class SlideClickHandler(val context: Context, val slider: SlideImageView, val kind: Int): (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when(kind) {
            0 -> {
                value as View
                context.let { context -> EventLogger.logEvent(context, "ai_fusion_btn_settings") }
                // open the settings screen
                slider.findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToSettings))
                return Unit
            }
            1 -> {
                value as View
                context.let { context -> EventLogger.logEvent(context, "ai_fusion_btn_premium") }
                // open the premium screen
                slider.findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToPremium))
                return Unit
            }
            else -> {
                value as Collection
                // The try-now branch logs twice: a generic event, then one named after the video.
                context.let { context -> EventLogger.logEvent(context, "ai_fusion_btn_try_now") }
                context.let { context ->
                    // the video file name without its extension becomes the event suffix
                    val videoName = value.video.replace(".mp4", "")
                    EventLogger.logEvent(context, "try_now_$videoName")
                }
                // open the try-now screen for the selected collection
                slider.findNavController().navigateSafe(TryNowDirections(value))
                return Unit
            }
        }
    }
}
