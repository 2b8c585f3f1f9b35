package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.encodeUriComponent

internal object VastEventTrackerCreateMacros2 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Each framework becomes its value's string before the whole list is URI-encoded; there is
        // no -1 fallback.
        return VideoPlayerSettings.supportedApiFrameworks.map { it.value.toString() }.encodeUriComponent()
    }
}
