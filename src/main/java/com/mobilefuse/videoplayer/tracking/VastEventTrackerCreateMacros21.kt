/*
 * Macro value producer that yields the constant "-1"; the error argument plays no part.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros21 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return "-1"
    }
}
