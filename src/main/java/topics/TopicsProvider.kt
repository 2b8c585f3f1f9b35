/*
 * Fetches topics from the platform TopicsManager as a suspend call. buildRequest turns the library
 * request into a platform request, and subclasses may override it. getTopics then waits for the
 * manager's callback and converts the response into a Topics value.
 */
package topics

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest as TopicsRequest
import androidx.privacysandbox.ads.adservices.topics.Topic

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import androidx.core.os.asOutcomeReceiver
import java.util.concurrent.Executor
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsProvider(val manager: TopicsManager) {
    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return GetTopicsRequest.Builder().build()
    }

    open suspend fun getTopics(request: TopicsRequest): Topics {
        val androidRequest = buildRequest(request)
        // The executor runs the callback on whatever thread the manager delivers it on. An error
        // result resumes the coroutine with that exception, so getTopics throws it.
        val androidResponse: GetTopicsResponse = suspendCancellableCoroutine { continuation ->
            manager.getTopics(androidRequest, Executor { it.run() }, continuation.asOutcomeReceiver())
        }
        // Each returned topic becomes a Topic of taxonomy version, model version and topic
        // id, in response order.
        val list = ArrayList<Topic>()
        val it = androidResponse.topics.iterator()
        while (it.hasNext()) {
            val item = it.next()
            list += Topic(item.taxonomyVersion, item.modelVersion, item.topicId)
        }
        return Topics(list)
    }
}
