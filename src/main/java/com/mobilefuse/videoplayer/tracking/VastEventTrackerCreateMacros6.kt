package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros6 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // The settings are read on each call; the error argument is not used.
        return "-1"
    }
}
