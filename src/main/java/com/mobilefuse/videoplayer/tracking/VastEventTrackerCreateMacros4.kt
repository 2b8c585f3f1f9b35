package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros4 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Constant 1 on every call; the error argument is never read.
        return "1"
    }
}
