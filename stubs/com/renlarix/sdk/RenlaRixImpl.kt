/*
 * Stand-in for the MobileFuse SDK's internal implementation object (SDK not served): a(impl,
 * result) records an init result on the implementation and returns it.
 */
package com.renlarix.sdk

import com.renlarix.sdk.exception.Either

open class RenlaRixImpl {
    var lastResult: Either<*, *>? = null

    companion object {
        @JvmStatic
        fun a(impl: RenlaRixImpl, result: Either<*, *>): Any {
            impl.lastResult = result
            return result
        }
    }
}
