/*
 * Macro value producer that returns the fixed string "-1" whatever error is passed, null included.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros20 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return "-1"
    }
}
