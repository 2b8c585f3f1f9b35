/*
 * Callbacks of several screens by kind. 7: the slide-video back button (a = activity, b =
 * SlideVideoFragment) returns to the previous screen. 2: the notification screen's
 * "result_back_to_home" observer (a = BaseNotificationFragment, b = activity) opens MainActivity.
 */
package app.callbacks

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.milerio.animal.aimix.ui.fragments.BaseNotificationFragment
import com.milerio.animal.aimix.ui.fragments.SlideVideoFragment

class CallbackDispatcher(val kind: Int, val a: Any?, val b: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            7 -> (b as SlideVideoFragment).findNavController().popBackStack()
            2 -> BaseNotificationFragment.openMainActivity(b as AppCompatActivity)
        }
        return Unit
    }
}
