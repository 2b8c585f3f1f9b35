/*
 * View binding of activity_main: a FrameLayout holding the navigation host container.
 */
package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

class MainActivityBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
