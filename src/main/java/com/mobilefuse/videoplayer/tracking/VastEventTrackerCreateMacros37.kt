package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros37 : (VastError?) -> String {
    /**
     * Always 0, whatever error is passed, including null.
     */
    override operator fun invoke(error: VastError?) = "0"
}
