/*
 * Runs before the live-wallpaper chooser opens: makes sure the media cache that the wallpaper service
 * plays through exists.
 */
package tasks

import android.content.Context
import com.milerio.animal.aimix.utils.MediaCacheManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class MediaCacheInitTask(private val context: Context, private val continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MediaCacheManager.init(context)
    }
}
