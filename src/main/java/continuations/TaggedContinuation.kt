/*
 * Task continuation of the FCM bind fallback (kind 12): whatever the bind gave, the broadcast
 * result is 403.
 */
package continuations

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class TaggedContinuation(val kind: Int) : Continuation<Int, Int> {
    override fun then(task: Task<Int>): Int = 403
}
