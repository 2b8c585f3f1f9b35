/*
 * Stand-in for the MobileFuse SDK's flow collector interface (SDK not served).
 */
package com.mobilefuse.sdk.rx

interface FlowCollector<T> {
    fun emit(result: T)
}
