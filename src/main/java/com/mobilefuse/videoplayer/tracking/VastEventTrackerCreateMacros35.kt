package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros35 : (VastError?) -> String {
    /**
     * Constant -1 on every call; the error argument is ignored.
     */
    override operator fun invoke(error: VastError?) = "-1"
}
