/*
 * Stand-in for the MobileFuse video player's VAST model types (SDK not served): the error that a
 * tracking macro reports and the enums whose values the macros write into tracking URLs.
 */
package com.mobilefuse.videoplayer.model

class VastError(val errorCode: Int)

interface ValuedEnum {
    val value: Int
}

enum class ApiFramework(override val value: Int) : ValuedEnum { VPAID_1(1), VPAID_2(2), MRAID_1(3), OMID_1(7) }

enum class VastVersion(override val value: Int) : ValuedEnum { VAST_2(2), VAST_3(3), VAST_4(7) }

enum class DataRegulation(override val value: Int) : ValuedEnum { GDPR(1), CCPA(2) }
