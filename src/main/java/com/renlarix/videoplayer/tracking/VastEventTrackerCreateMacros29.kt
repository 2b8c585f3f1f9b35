package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros29 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Advertising ID is returned without URI encoding; null yields -1.
        return VideoPlayerSettings.advertisingId ?: "-1"
    }
}
