/*
 * Flags that force the first-run language or intro screen to show again even after the user has
 * passed it once; both off unless the app sets them.
 */
package onboarding

import kotlinx.coroutines.flow.MutableStateFlow

object OnboardingFlags {
    val forceLanguage = MutableStateFlow(false)
    val forceIntro = MutableStateFlow(false)
}
