package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros24 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Macro value producer that returns the fixed string "-1"; the error argument is ignored.
        return "-1"
    }
}
