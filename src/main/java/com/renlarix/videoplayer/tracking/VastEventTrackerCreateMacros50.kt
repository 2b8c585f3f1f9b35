package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.enumCollectionToString

internal object VastEventTrackerCreateMacros50 : (VastError?) -> String {
    /**
     * Supported versions go through enumCollectionToString, with no -1 fallback when empty.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.supportedVastVersions.enumCollectionToString()
}
