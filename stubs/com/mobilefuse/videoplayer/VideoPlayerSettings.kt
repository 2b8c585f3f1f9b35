/*
 * Stand-in for the MobileFuse video player's settings (the SDK is not served here). Only the
 * values the VAST macros read, with the player's defaults: nothing set until the host sets it.
 */
package com.mobilefuse.videoplayer

import com.mobilefuse.videoplayer.model.ApiFramework
import com.mobilefuse.videoplayer.model.DataRegulation
import com.mobilefuse.videoplayer.model.VastVersion

object VideoPlayerSettings {
    var supportedApiFrameworks: List<ApiFramework> = emptyList()
    var supportedVideoContainers: List<String> = emptyList()
    var supportedVastVersions: List<VastVersion> = emptyList()
    var applicableDataRegulations: List<DataRegulation> = emptyList()
    var deviceIp: String? = null
    var advertisingId: String? = null
    var isLimitTrackingEnabled: Boolean = false
}
