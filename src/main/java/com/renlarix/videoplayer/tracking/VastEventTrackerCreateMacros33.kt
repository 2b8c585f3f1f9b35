package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros33 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Limit tracking flag as 1 when enabled, else 0.
        return if (VideoPlayerSettings.isLimitTrackingEnabled) {
            "1"
        } else {
            "0"
        }
    }
}
