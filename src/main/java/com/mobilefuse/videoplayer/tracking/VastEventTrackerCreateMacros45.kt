package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros45 : (VastError?) -> String {
    /**
     * Always 0; the error argument is accepted but never used.
     */
    override operator fun invoke(vastError: VastError?) = "0"
}
