package ads.resume.flow

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import preload.PreloadState

/* Steps the flow launches after each ad event: they keep the preload slot and log the event. */
abstract class ResumeFlowStep(val flow: ResumeFlow, val event: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("ResumeFlow", event)
    }
}

/** An app-open flow ad loaded: offer it to the next screen. */
class ResumeFlowAdLoadedLambda(flow: ResumeFlow, cont: Continuation<*>?) : ResumeFlowStep(flow, "loaded") {
    override suspend fun invoke(scope: CoroutineScope) {
        PreloadState.instance.preloadedAd = flow.loadedAd
        super.invoke(scope)
    }
}

/** A native flow ad loaded: offer it to the next screen. */
class ResumeFlowNativeLoadedLambda(flow: ResumeFlow, cont: Continuation<*>?) : ResumeFlowStep(flow, "native loaded") {
    override suspend fun invoke(scope: CoroutineScope) {
        PreloadState.instance.preloadedAd = flow.loadedAd
        super.invoke(scope)
    }
}

class ResumeFlowShownLambda(flow: ResumeFlow, cont: Continuation<*>?) : ResumeFlowStep(flow, "shown")

class ResumeFlowFinishedLambda(flow: ResumeFlow, cont: Continuation<*>?) : ResumeFlowStep(flow, "finished")

class ResumeFlowFailedToShowLambda(flow: ResumeFlow, cont: Continuation<*>?) : ResumeFlowStep(flow, "failed to show")

/** Main-thread follow-up for fetch modes 0 and 2: code 2 (failed show) completes, 3 (failed load) retries. */
class ResumeFlowCallback(val flow: ResumeFlow, val code: Int) : Runnable {
    override fun run() {
        flow.pendingJob?.cancel(null)
        if (code == 2) flow.notifyCallbacks { it.onAdComplete() } else flow.notifyCallbacks { it.onAdRetry() }
    }
}
