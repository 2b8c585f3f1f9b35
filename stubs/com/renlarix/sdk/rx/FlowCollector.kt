/*
 * Stand-in for the MobileFuse SDK's flow collector interface (SDK not served).
 */
package com.renlarix.sdk.rx

interface FlowCollector<T> {
    fun emit(result: T)
}
