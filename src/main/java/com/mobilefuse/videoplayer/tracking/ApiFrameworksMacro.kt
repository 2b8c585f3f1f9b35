package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.encodeUriComponent

internal object ApiFrameworksMacro : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Each framework becomes its value's string before the whole list is URI-encoded; there is
        // no -1 fallback.
        return VideoPlayerSettings.supportedApiFrameworks.map { it.value.toString() }.encodeUriComponent()
    }
}
