/*
 * Stand-in for viewpager2's private FragmentStateAdapter.FragmentMaxLifecycleEnforcer: refresh
 * updates the page fragments' max lifecycle; here it only records the last request.
 */
package adapter

class FragmentMaxLifecycleEnforcer {
    var lastDataSetChanged = false

    fun refresh(dataSetChanged: Boolean) {
        lastDataSetChanged = dataSetChanged
    }
}
