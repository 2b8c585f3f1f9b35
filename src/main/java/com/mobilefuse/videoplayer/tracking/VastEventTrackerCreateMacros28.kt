/*
 * Macro value producer that always returns the literal "AdVerifications", whatever error is passed
 * in.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros28 : (VastError?) -> String {
    override operator fun invoke(vastError: VastError?): String {
        return "-1"
    }
}
