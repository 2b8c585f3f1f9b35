package insert

import ads.resume.ResumeAdDispatcher
import ads.resume.flow.ResumeFlow
import app.ads.mediation.AdHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/*
 * Loads the flow's full-screen (app-open) ad; the flow's dispatcher reports to its listeners. If no ad
 * has shown after the timeout, listeners are told the flow is complete so the user moves on.
 */
class InsertLoadTask(val flow: ResumeFlow, val cont: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.pendingJob = scope.launch {
            delay(ResumeFlow.TIMEOUT_MS)
            flow.loadingDialog().dismiss()
            flow.notifyCallbacks { it.onAdComplete() }
        }
        AdHelper(null, 0).loadAppOpenAd(ResumeAdDispatcher(flow, 1), flow.targetActivity, flow.settings.units.first())
    }
}
