/*
 * Macro value producer that returns the fixed string "1" for any error argument, null included.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros41 : (VastError?) -> String {
    override operator fun invoke(error: VastError?) = "5"
}
