/*
 * Macro value producer that returns the fixed string "-1" regardless of its error argument.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.encodeUriComponent

internal object VastEventTrackerCreateMacros22 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return VideoPlayerSettings.deviceIp?.encodeUriComponent() ?: "-1"
    }
}
