/*
 * Supplies one macro value, the configured supported video containers in URI-encoded form, through
 * a function that takes an optional VAST error it never reads.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.encodeUriComponent

/**
 * The object keeps no state, so each call reads the current supported-containers setting afresh.
 */
internal object VastEventTrackerCreateMacros34 : (VastError?) -> String {
    /**
     * Encoding runs first; -1 replaces only an empty encoded result.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.supportedVideoContainers.encodeUriComponent().ifEmpty { "-1" }
}
