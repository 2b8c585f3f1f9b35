package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros27 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Fixed literal text rather than a number; the error is ignored.
        return "AdVerifications"
    }
}
