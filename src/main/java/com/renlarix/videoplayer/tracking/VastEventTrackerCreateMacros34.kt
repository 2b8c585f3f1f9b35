package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.encodeUriComponent

internal object VastEventTrackerCreateMacros34 : (VastError?) -> String {
    /**
     * Encoding runs first; -1 replaces only an empty encoded result.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.supportedVideoContainers.encodeUriComponent().ifEmpty { "-1" }
}
