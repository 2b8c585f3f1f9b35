/* Stand-in for the Unity Ads SCAR adapter's signal listener (Unity Ads not served here). */
package com.unity3d.scar.adapter.common.signals

interface ISignalCollectionListener {
    fun onSignalsCollected(signals: String)

    fun onSignalsCollectionFailed(errorMessage: String)
}
