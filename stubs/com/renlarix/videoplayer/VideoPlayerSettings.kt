/*
 * Stand-in for the MobileFuse video player's settings (the SDK is not served here; this app's copy
 * of its VAST macros names it com.renlarix). Only the values the VAST macros read, with the
 * player's defaults: nothing set until the host sets it.
 */
package com.renlarix.videoplayer

import com.renlarix.videoplayer.model.ApiFramework
import com.renlarix.videoplayer.model.DataRegulation
import com.renlarix.videoplayer.model.VastVersion

object VideoPlayerSettings {
    var supportedApiFrameworks: List<ApiFramework> = emptyList()
    var supportedVideoContainers: List<String> = emptyList()
    var supportedVastVersions: List<VastVersion> = emptyList()
    var applicableDataRegulations: List<DataRegulation> = emptyList()
    var deviceIp: String? = null
    var advertisingId: String? = null
    var isLimitTrackingEnabled: Boolean = false
}
