package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros46 : (VastError?) -> String {
    /**
     * Fixed -1 result regardless of the error passed in.
     */
    override operator fun invoke(vastError: VastError?) = "-1"
}
