package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.enumCollectionToString

internal object VastEventTrackerCreateMacros50 : (VastError?) -> String {
    /**
     * Supported versions go through enumCollectionToString, with no -1 fallback when empty.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.supportedVastVersions.enumCollectionToString()
}
