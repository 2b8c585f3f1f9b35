/*
 * A custom FrameLayout that inflates a header with two tab frames and checks that its required
 * child views exist. It then gives each frame a click listener that carries the frame's index (0
 * or 1), and clicks the first tab while it is being built.
 */
package com.milerio.animal.aimix.ui.customs

import databinding.TabLayoutCollectionBinding
import ui.TabClickListener
import androidx.viewbinding.ViewBindings
import util.ViewUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.R

class TabLayoutCollection(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    val binding: TabLayoutCollectionBinding
    var viewPager: ViewPager2? = null
    /**
     * Starts at -1, which is outside the two tab indices 0 and 1.
     */
    var selectedIndex = -1

    init {
        // Passing this as parent with attachToRoot false keeps the layout params but returns the
        // layout root, so it is added by hand on the next line.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_layout_collection, this, false)
        addView(view)
        // Returns Nothing so it can sit on the right of each elvis; it throws with the resource
        // name of the missing id.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val favoriteTab =
            ViewBindings.findChildViewById<View>(view, 2131362892) as FrameLayout? ?: missingView(2131362892)
        val recentTab =
            ViewBindings.findChildViewById<View>(view, 2131362895) as FrameLayout? ?: missingView(2131362895)
        // These two text views are looked up only to check that they exist, so a layout without
        // them fails when the view is built.
        ViewBindings.findChildViewById<View>(view, 2131362914) as AppCompatTextView? ?: missingView(2131362914)
        ViewBindings.findChildViewById<View>(view, 2131362915) as AppCompatTextView? ?: missingView(2131362915)
        // The inflated root must be a LinearLayoutCompat, or this cast throws.
        binding = TabLayoutCollectionBinding(view as LinearLayoutCompat, favoriteTab, recentTab)
        ViewUtils.setOnClick(favoriteTab, TabClickListener(this, 0))
        ViewUtils.setOnClick(recentTab, TabClickListener(this, 1))
        // Select the first tab right away
        favoriteTab.performClick()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
