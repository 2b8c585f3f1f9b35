/* View binding of layout fragment_base_notification (BaseNotificationFragment): a FrameLayout root. */
package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

class FragmentNotificationBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
