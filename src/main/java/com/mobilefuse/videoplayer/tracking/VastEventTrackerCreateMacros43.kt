package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros43 : (VastError?) -> String {
    /**
     * Constant 2 for every call, with or without an error.
     */
    override operator fun invoke(error: VastError?) = "2"
}
