/*
 * Builds platform topics requests by type: type 1 copies the caller's shouldRecordObservation flag
 * into the request, and any other type falls back to the base provider's request, which uses the
 * builder defaults.
 */
package topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest as TopicsRequest

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

class ObservedTopicsProvider(
    manager: TopicsManager,
    val type: Int
) : TopicsProvider(manager = manager) {
    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return when (type) {
            1 -> {
                GetTopicsRequest.Builder()
                    .setShouldRecordObservation(request.shouldRecordObservation)
                    .build()
            }
            else -> {
                super.buildRequest(request)
            }
        }
    }
}
