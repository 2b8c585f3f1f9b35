package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros46 : (VastError?) -> String {
    /**
     * Fixed -1 result regardless of the error passed in.
     */
    override operator fun invoke(vastError: VastError?) = "-1"
}
