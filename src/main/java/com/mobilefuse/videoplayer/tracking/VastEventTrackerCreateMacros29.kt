/*
 * Macro value producer that returns the fixed string "-1" for every error argument, null included.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros29 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return VideoPlayerSettings.advertisingId ?: "-1"
    }
}
