/*
 * LiveData helper: observes with the owner's lifecycle, or forever when no owner is given.
 */
@file:JvmName("LifecycleUtils")

package lifecycleutils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observeData(owner: LifecycleOwner? = null, block: (T) -> Unit) {
    if (owner != null) observe(owner) { block(it) } else observeForever { block(it) }
}
