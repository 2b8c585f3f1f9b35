/*
 * A collector that accepts any Either result and silently discards it.
 */
package com.mobilefuse.videoplayer.tracking

import com.mobilefuse.sdk.exception.Either
import com.mobilefuse.sdk.rx.FlowCollector

internal object NoOpFlowCollector : FlowCollector<Either<*, *>> {
    override fun emit(result: Either<*, *>) { }
}
