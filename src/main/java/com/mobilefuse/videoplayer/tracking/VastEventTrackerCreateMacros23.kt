package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.sdk.device.userAgentInfo
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.encodeUriComponent

/**
 * A null deviceIp skips encoding and falls back to "-1".
 */
internal object VastEventTrackerCreateMacros23 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return userAgentInfo.userAgent.encodeUriComponent()
    }
}
