package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.sdk.device.lastKnownLocationData
import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError

internal object LatLongMacro : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Limit tracking takes priority: -2 is returned before location is read.
        if (VideoPlayerSettings.isLimitTrackingEnabled) {
            return "-2"
        }
        // Latitude and longitude joined by a comma, e.g. "40.7,-74.0".
        return lastKnownLocationData?.let { location ->
            "${location.latitude},${location.longitude}"
        } ?: "-1"
    }
}
