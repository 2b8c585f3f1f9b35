/* Stand-in for the Unity Ads SCAR adapter's collected signals: a name → value map and an error. */
package com.unity3d.scar.adapter.common.signals

class SignalsResult {
    val signalsMap: MutableMap<String, String> = HashMap()
    var errorMessage: String? = null
}
