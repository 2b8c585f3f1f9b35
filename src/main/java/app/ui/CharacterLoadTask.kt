/*
 * Launch block of the AI-fusion tab: loads the character catalogue, then the hot characters.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.collection.CharacterGroupLoader
import app.collection.CollectionViewModel
import app.collection.HotCharacterLoader
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class CharacterLoadTask(
    val activity: FragmentActivity,
    val viewModel: CollectionViewModel,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CharacterGroupLoader(activity, viewModel).run()
        HotCharacterLoader(activity, viewModel).run()
    }
}
