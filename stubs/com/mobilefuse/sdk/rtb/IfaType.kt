/*
 * Stand-in for the MobileFuse SDK's advertising-id kinds (SDK not served), with the value written
 * into tracking URLs.
 */
package com.mobilefuse.sdk.rtb

enum class IfaType(val value: String) { ANDROID_ID("aaid"), UNKNOWN("unknown") }
