/*
 * Stand-in for the MobileFuse SDK's ad controller helpers (SDK not served): whether an ad markup's
 * media type is video (d) or display (b).
 */
package com.mobilefuse.sdk

import com.mobilefuse.sdk.network.model.AdmMediaType

object AdController {
    @JvmStatic
    fun d(type: AdmMediaType): Boolean = type == AdmMediaType.VIDEO

    @JvmStatic
    fun b(type: AdmMediaType): Boolean = type == AdmMediaType.DISPLAY
}
