package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros42 : (VastError?) -> String {
    /**
     * Returns -1 unconditionally; the error parameter plays no part.
     */
    override operator fun invoke(error: VastError?) = "-1"
}
