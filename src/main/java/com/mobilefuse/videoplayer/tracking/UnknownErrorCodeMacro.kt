/*
 * Turns every VastError into the fixed string "-1", ignoring the error given.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.videoplayer.model.VastError

internal object UnknownErrorCodeMacro : (VastError) -> String {
    override fun invoke(response: VastError): String = "-1"
}
