package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros18 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Returns -1 unconditionally; the error parameter is ignored entirely.
        return "-1"
    }
}
