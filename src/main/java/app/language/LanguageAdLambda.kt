/*
 * Run after the user taps the language native while Continue is still disabled: after a short
 * pause Continue is enabled, so leaving through the ad never strands the user on this screen.
 */
package app.language

import com.tellarex.umaxfoa.activities.LanguageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class LanguageAdLambda(
    val activity: LanguageActivity,
    val continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        activity.binding.actionView.isEnabled = true
        activity.binding.actionView.alpha = 1f
    }
}
