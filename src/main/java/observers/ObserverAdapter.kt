/*
 * Observer that hands each value to a function.
 */
package observers

import androidx.lifecycle.Observer

class ObserverAdapter(val kind: Int, val fn: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fn(value)
    }
}
