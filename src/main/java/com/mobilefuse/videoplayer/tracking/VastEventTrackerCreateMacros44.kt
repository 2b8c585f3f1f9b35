package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.VideoPlayerSettings
import com.mobilefuse.videoplayer.model.VastError
import com.mobilefuse.videoplayer.model.utils.enumCollectionToString

internal object VastEventTrackerCreateMacros44 : (VastError?) -> String {
    /**
     * Regulations are passed through enumCollectionToString, with no -1 fallback for an empty
     * result.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.applicableDataRegulations.enumCollectionToString()
}
