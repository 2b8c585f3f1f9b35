/*
 * Stand-in for the MobileFuse SDK's ad-markup media types (SDK not served).
 */
package com.mobilefuse.sdk.network.model

enum class AdmMediaType { DISPLAY, VIDEO }
