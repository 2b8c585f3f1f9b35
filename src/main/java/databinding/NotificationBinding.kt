/* View binding of layout activity_notification (NotificationActivity): a FrameLayout root. */
package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

class NotificationBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
