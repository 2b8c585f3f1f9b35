/*
 * Stand-in for the MobileFuse SDK's device information (SDK not served): the user agent and the
 * last known location that the VAST macros read. No location is known until the host sets one.
 */
package com.mobilefuse.sdk.device

class UserAgentInfo(val userAgent: String)

class LocationData(val latitude: Double, val longitude: Double)

var userAgentInfo: UserAgentInfo = UserAgentInfo(System.getProperty("http.agent") ?: "")

var lastKnownLocationData: LocationData? = null
