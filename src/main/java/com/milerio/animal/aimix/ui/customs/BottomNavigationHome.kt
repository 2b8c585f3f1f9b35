/*
 * Two-tab bottom bar that inflates its own layout into this FrameLayout and wraps the children in
 * a view binding. The constructor looks up every child and hands a click listener to each tab
 * along with its index. It then clicks the first tab once, so a tab is selected from the start.
 * updateBadgeCount keeps a running total in badgeCount and mirrors it on the badge text view.
 */
package com.milerio.animal.aimix.ui.customs

import ui.BottomNavClickListener

import androidx.viewbinding.ViewBindings

import util.ViewUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import databinding.WidgetBottomNavHomeBinding
import com.milerio.animal.aimix.R

class BottomNavigationHome : FrameLayout {
    val binding: WidgetBottomNavHomeBinding
    var viewPager: ViewPager2? = null
    var badgeCount = 0
    var selectedIndex = -1

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_bottom_nav_home, this, false)
        addView(view)

        // Each child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131362321
        val firstTitle = ViewBindings.findChildViewById<View>(view, 2131362321) as AppCompatTextView?
        if (firstTitle != null) {
            missingId = 2131362322
            val secondTitle = ViewBindings.findChildViewById<View>(view, 2131362322) as AppCompatTextView?
            if (secondTitle != null) {
                missingId = 2131362890
                val firstTab = ViewBindings.findChildViewById<View>(view, 2131362890) as FrameLayout?
                if (firstTab != null) {
                    missingId = 2131362891
                    val secondTab = ViewBindings.findChildViewById<View>(view, 2131362891) as ConstraintLayout?
                    if (secondTab != null) {
                        missingId = 2131362963
                        val badge = ViewBindings.findChildViewById<View>(view, 2131362963) as TextView?
                        if (badge != null) {
                            binding = WidgetBottomNavHomeBinding(view as LinearLayoutCompat, firstTitle, secondTitle, firstTab, secondTab, badge)

                            ViewUtils.setOnClick(firstTab, BottomNavClickListener(this, 0))

                            ViewUtils.setOnClick(secondTab, BottomNavClickListener(this, 1))

                            // Fires the first tab's click during construction, so the handler
                            // registered with index 0 runs before the view is first shown.
                            firstTab.performClick()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the numeric id into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        const val DEFAULT_TAB = 0
    }

    fun updateBadgeCount(newBadgeCount: Int) {
        // The argument is added, not assigned: a count of 2 followed by a call with 3 shows "5".
        // Any nonzero value, negative ones included, keeps the badge visible and shows the new
        // sum.
        badgeCount += newBadgeCount
        if (newBadgeCount != 0) {
            binding.badge.apply {
                visibility = View.VISIBLE
                text = "$badgeCount"
            }
        } else {
            // Zero clears the running total and hides the badge instead of showing "0".
            badgeCount = 0
            binding.badge.visibility = View.GONE
        }
    }
}
