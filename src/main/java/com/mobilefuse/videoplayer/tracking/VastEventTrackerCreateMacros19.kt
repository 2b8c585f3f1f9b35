/*
 * Macro value producer that returns the fixed string "-1" for any error argument, including null.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros19 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return "-1"
    }
}
