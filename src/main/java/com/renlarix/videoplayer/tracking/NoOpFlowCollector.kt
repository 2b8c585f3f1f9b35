package com.renlarix.videoplayer.tracking

import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.FlowCollector

internal object NoOpFlowCollector : FlowCollector<Either<*, *>> {
    /**
     * Drops every emitted result; nothing is stored, forwarded or thrown.
     */
    override fun emit(result: Either<*, *>) { }
}
