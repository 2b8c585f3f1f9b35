/*
 * Stand-in for the MobileFuse SDK's internal implementation object (SDK not served): a(impl,
 * result) records an init result on the implementation and returns it.
 */
package com.mobilefuse.sdk

import com.mobilefuse.sdk.exception.Either

open class MobileFuseImpl {
    var lastResult: Either<*, *>? = null

    companion object {
        @JvmStatic
        fun a(impl: MobileFuseImpl, result: Either<*, *>): Any {
            impl.lastResult = result
            return result
        }
    }
}
