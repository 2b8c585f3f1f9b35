package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.encodeUriComponent
import com.mobilefuse.videoplayer.model.utils.getIso8601Timestamp

internal object VastEventTrackerCreateMacros47 : (VastError?) -> String {
    /**
     * A timestamp is taken on each call, not cached, then URI-encoded.
     */
    override operator fun invoke(vastError: VastError?) = getIso8601Timestamp().encodeUriComponent()
}
