/*
 * Macro value producer that returns the fixed string "-1" regardless of its error argument.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros7 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return "-1"
    }
}
