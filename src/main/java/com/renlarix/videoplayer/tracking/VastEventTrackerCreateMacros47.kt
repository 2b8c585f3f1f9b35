package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.encodeUriComponent
import com.renlarix.videoplayer.model.utils.getIso8601Timestamp

internal object VastEventTrackerCreateMacros47 : (VastError?) -> String {
    /**
     * A timestamp is taken on each call, not cached, then URI-encoded.
     */
    override operator fun invoke(vastError: VastError?) = getIso8601Timestamp().encodeUriComponent()
}
