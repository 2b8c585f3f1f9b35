package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros26 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Error code as decimal text; -1 only when the error is null.
        return vastError?.let { "${it.errorCode}" } ?: "-1"
    }
}
