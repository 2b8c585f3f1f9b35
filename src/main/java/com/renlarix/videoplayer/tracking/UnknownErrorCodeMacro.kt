package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object UnknownErrorCodeMacro : (VastError) -> String {
    /**
     * Always yields "-1", whatever error is passed in.
     */
    override fun invoke(response: VastError): String = "-1"
}
