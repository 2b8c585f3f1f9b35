/*
 * View binding of widget_bottom_nav_home: the two tab titles, their frames and the badge.
 */
package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The two tab containers differ in type: tabAiFusion is a FrameLayout and tabCollection a
 * ConstraintLayout. Code treating them alike must use their common ViewGroup type. The badge is
 * its own TextView field, not reached through either tab.
 */
class WidgetBottomNavHomeBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val mileRioTab: AppCompatTextView,
    @JvmField val collectionTab: AppCompatTextView,
    @JvmField val tabAiFusion: FrameLayout,
    @JvmField val tabCollection: ConstraintLayout,
    @JvmField val badge: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
