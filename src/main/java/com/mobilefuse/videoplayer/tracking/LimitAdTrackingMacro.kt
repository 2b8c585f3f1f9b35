/*
 * Ignores its VastError argument entirely: null or not, the result depends only on
 * VideoPlayerSettings.isLimitTrackingEnabled, read afresh at every call.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError

internal object LimitAdTrackingMacro : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Limit tracking flag as 1 when enabled, else 0.
        return if (VideoPlayerSettings.isLimitTrackingEnabled) {
            "1"
        } else {
            "0"
        }
    }
}
