/*
 * Routes ViewPager2 page events to one target chosen by kind, so one callback class serves bottom
 * navigation tabs, collection tabs, a fragment lifecycle enforcer, a callback list, the intro
 * screen and a page indicator. Each override switches on kind and casts target, and any kind
 * without a branch in an override ignores that event. For kinds 0 and 1 the target's selectedIndex
 * is both read and written here, which keeps the tab highlight in step with the pager. Kind 3 fans
 * each event out to every callback in its list, in order.
 */
package ui

import adapter.FragmentMaxLifecycleEnforcer
import analytics.EventLogger
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.milerio.animal.aimix.ui.customs.BottomNavigationHome
import com.milerio.animal.aimix.ui.customs.TabLayoutCollection
import com.tellarex.umaxfoa.activities.IntroActivity
import indicator.PageIndicator
import intro.IntroBinding
import preload.PreloadState
import util.TextStyles
import java.util.ConcurrentModificationException

/**
 * kind decides what target must be: 0 BottomNavigationHome, 1 TabLayoutCollection, 2
 * FragmentMaxLifecycleEnforcer, 3 a callback list, 4 IntroActivity, 5 PageIndicator. A mismatched
 * target throws ClassCastException on the first callback that casts it.
 */
class PageChangeDispatcher(val target: Any?, val kind: Int): ViewPager2.OnPageChangeCallback() {

    /**
     * The no-argument form builds an empty composite dispatcher: an empty callback list with
     * initial capacity 3 and kind 3, so callbacks must be added to target before any events reach
     * them.
     */
    constructor(): this(ArrayList<ViewPager2.OnPageChangeCallback>(3), 3)

    /**
     * Kinds 0 and 1 first clear the highlight on the tab at the old selectedIndex, then store
     * position, then highlight the new tab; the old index must be read before it is overwritten. A
     * selectedIndex outside 0 and 1 skips the reset, and a position outside 0 and 1 is stored
     * without highlighting anything.
     */
    override fun onPageSelected(position: Int) {
        when(kind) {
            0 -> {
                val tabs = target as BottomNavigationHome
                // check if the selected tab is already being viewed
                if (tabs.selectedIndex != position) {
                    // reset the previously selected tab color
                    when (tabs.selectedIndex) {
                        // An unselected tab gets a flat look by passing the same gray as both ends
                        // of the gradient.
                        0 -> {
                            val mediumGray = Color.parseColor("#B1B1B1")
                            tabs.binding?.let {
                                val unselectedMenuItem = it.mileRioTab as AppCompatTextView
                                TextStyles.setGradient(unselectedMenuItem, mediumGray, mediumGray)
                                unselectedMenuItem.setSelected(false)
                            }
                        }
                        1 -> {
                            val mediumGray = Color.parseColor("#B1B1B1")
                            tabs.binding?.let {
                                val unselectedMenuItem = it.collectionTab as AppCompatTextView
                                TextStyles.setGradient(unselectedMenuItem, mediumGray, mediumGray)
                                unselectedMenuItem.setSelected(false)
                            }
                        }
                    }
                    // update the selected index to the new tab value
                    tabs.selectedIndex = position
                    // highlight the currently selected tab to show which tab is being viewed
                    when (position) {
                        0 -> {
                            // EventLogger fire only when the page differs from the stored index, so
                            // reselecting the same page logs nothing.
                            tabs.getContext()?.let { context -> EventLogger.logEvent(context, "ai_fusion_screen") }
                            // define cyan and green colors to generate gradient with
                            val cyan = Color.parseColor("#00FFFB")
                            val green = Color.parseColor("#00FF62")
                            // A null binding skips the styling, but selectedIndex has already been
                            // updated regardless.
                            tabs.binding?.let {
                                val mileRioMenuItem = it.mileRioTab as AppCompatTextView
                                // set gradient color for ai fusion menu item
                                TextStyles.setGradient(mileRioMenuItem, cyan, green)
                                mileRioMenuItem.setSelected(true)
                            }
                        }
                        1 -> {
                            tabs.getContext()?.let { context -> EventLogger.logEvent(context, "collection_screen") }
                            // define cyan and green colors to generate gradient with
                            val cyan = Color.parseColor("#00FFFB")
                            val green = Color.parseColor("#00FF62")
                            tabs.binding?.let {
                                val collectionMenuItem = it.collectionTab as AppCompatTextView
                                // set gradient color for collection menu item
                                TextStyles.setGradient(collectionMenuItem, cyan, green)
                                collectionMenuItem.setSelected(true)
                            }
                        }
                    }
                }
            }
            1 -> {
                // Collection tabs only toggle the selected state of the favorite and recent
                // frames, with no gradient; a null frame is skipped.
                val tabs = target as TabLayoutCollection
                // check if the selected tab is already being viewed
                if (tabs.selectedIndex != position) {
                    // reset the previously selected tab
                    when (tabs.selectedIndex) {
                        0 -> {
                            tabs.binding?.let {
                                val unselectedMenuItem = it.favoriteTab as FrameLayout?
                                unselectedMenuItem?.setSelected(false)
                            }
                        }
                        1 -> {
                            tabs.binding?.let {
                                val unselectedMenuItem = it.recentTab as FrameLayout?
                                unselectedMenuItem?.setSelected(false)
                            }
                        }
                    }
                    // update the selected index to the new tab value
                    tabs.selectedIndex = position
                    // highlight the currently selected tab to show which tab is being viewed
                    when (position) {
                        0 -> {
                            tabs.getContext()?.let { context -> EventLogger.logEvent(context, "favorite_screen") }
                            tabs.binding?.let {
                                val favoriteMenuItem = it.favoriteTab as FrameLayout?
                                favoriteMenuItem?.setSelected(true)
                            }
                        }
                        1 -> {
                            tabs.getContext()?.let { context -> EventLogger.logEvent(context, "recent_screen") }
                            tabs.binding?.let {
                                val recentMenuItem = it.recentTab as FrameLayout?
                                recentMenuItem?.setSelected(true)
                            }
                        }
                    }
                }
            }
            // The enforcer is refreshed with false both on page selection and on every scroll
            // state change.
            2 -> {
                (target as FragmentMaxLifecycleEnforcer).refresh(false)
            }
            // Dispatch follows list order. Adding or removing a callback during the loop makes the
            // iterator throw ConcurrentModificationException, which is rethrown as
            // IllegalStateException with the original kept as its cause.
            3 -> {
                val callbacks = target as ArrayList<ViewPager2.OnPageChangeCallback>
                try {
                    callbacks.forEach { it.onPageSelected(position) }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during " + "dispatch to callbacks is not supported", e)
                }
            }
            // Skip is hidden only on the first page, and the button reads Done only on the last
            // page. With three intro pages, positions 0, 1 and 2 give hidden/Next, shown/Next and
            // shown/Done. PreloadState.instance.intro must be set, because the !! throws if it is
            // null.
            4 -> {
                val activity: IntroActivity = target as IntroActivity
                with(activity.binding as IntroBinding) {
                    btnSkip.visibility = if (position != 0) View.VISIBLE else View.GONE
                    with(PreloadState.instance.intro!!.pages) {
                        tvNextDoneButton.text = if (position == size - 1) "Done" else "Next"
                    }
                }
            }
        }
    }
    /**
     * Only kinds 3 and 5 react to scrolling.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when(kind) {
            3 -> {
                val callbacks = target as ArrayList<ViewPager2.OnPageChangeCallback>
                try {
                    callbacks.forEach { it.onPageScrolled(position,positionOffset,positionOffsetPixels) }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during " + "dispatch to callbacks is not supported", e)
                }
            }
            // The indicator receives the fractional offset first and the page index second, the
            // reverse of this callback's argument order.
            5 -> {
                (target as PageIndicator).onScroll(positionOffset, position)
            }
        }
    }
    /**
     * Only kinds 2 and 3 react to scroll state changes.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when(kind) {
            2 -> {
                (target as FragmentMaxLifecycleEnforcer).refresh(false)
            }
            3 -> {
                val callbacks = target as ArrayList<ViewPager2.OnPageChangeCallback>
                try {
                    callbacks.forEach { it.onPageScrollStateChanged(state) }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException("Adding and removing callbacks during " + "dispatch to callbacks is not supported", e)
                }
            }
        }
    }
}
