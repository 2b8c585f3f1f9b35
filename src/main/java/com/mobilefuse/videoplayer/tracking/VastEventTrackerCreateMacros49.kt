/*
 * Macro value producer that returns the current time as an ISO 8601 timestamp, URI-encoded.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object VastEventTrackerCreateMacros49 : (VastError?) -> String {
    override operator fun invoke(error: VastError?) = "-1"
}
