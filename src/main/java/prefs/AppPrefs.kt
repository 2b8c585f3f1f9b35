/* In-memory onboarding state: the saved language index, -1 while none is saved. */
package prefs

import kotlinx.coroutines.flow.MutableStateFlow

object AppPrefs {
    val savedIndex = MutableStateFlow(-1)
}
