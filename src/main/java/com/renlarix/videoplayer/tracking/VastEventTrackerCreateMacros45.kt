package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros45 : (VastError?) -> String {
    /**
     * Always 0; the error argument is accepted but never used.
     */
    override operator fun invoke(vastError: VastError?) = "0"
}
