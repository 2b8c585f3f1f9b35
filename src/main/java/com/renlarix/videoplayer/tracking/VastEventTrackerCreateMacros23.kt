package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.device.userAgentInfo
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.encodeUriComponent

internal object VastEventTrackerCreateMacros23 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        // No -1 fallback here; the user agent is always encoded and returned.
        return userAgentInfo.userAgent.encodeUriComponent()
    }
}
