package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.sdk.rtb.IfaType
import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros30 : (VastError?) -> String {
    /**
     * Unlike the device IP producer, this value is not URI-encoded; a null ID becomes "-1".
     */
    override operator fun invoke(vastError: VastError?): String {
        return IfaType.ANDROID_ID.value
    }
}
