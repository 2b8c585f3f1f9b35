package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object ErrorCodeMacro : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // Error code as decimal text; -1 only when the error is null.
        return vastError?.let { "${it.errorCode}" } ?: "-1"
    }
}
