package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.VideoPlayerSettings
import com.renlarix.videoplayer.model.VastError
import com.renlarix.videoplayer.model.utils.enumCollectionToString

internal object VastEventTrackerCreateMacros44 : (VastError?) -> String {
    /**
     * Regulations are passed through enumCollectionToString, with no -1 fallback for an empty
     * result.
     */
    override operator fun invoke(error: VastError?) =
        VideoPlayerSettings.applicableDataRegulations.enumCollectionToString()
}
