/*
 * Robolectric tests of the see-more grid for a category and the vertical slide-video feed it
 * opens. seeMore starts the app as a returning user, taps "see more" on Home's first category row
 * and waits until the grid's adapter holds items. openFeed then taps a grid cell and waits for the
 * feed's pager adapter to have pages. The remote-config defaults native_interval and
 * native_in_list_see_more decide where ad slots go; tests set them before seeMore, and the @After
 * puts back 4 and true. The 600 ms waits let the app's half-second tap guard pass between taps.
 */
package com.milerio.animal.aimix

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.fragments.SeeMoreFragment
import com.milerio.animal.aimix.ui.fragments.SlideVideoFragment
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screens.SlideItemFragment

/** See more (a category's grid with ad slots) and the vertical slide-video feed it opens. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    /**
     * Runs after each test so a test's remote-config overrides do not reach the next one.
     */
    @After
    fun defaultInterval() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("native_interval" to 4, "native_in_list_see_more" to true))
    }

    /** From the launcher to Home, then "see more" on the first category row. */
    private fun seeMore(): Pair<MainActivity, SeeMoreFragment> {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        val main = AppHost.start().last() as MainActivity
        // A lambda so each call looks the first row up again; it is null until the category list
        // is laid out.
        val row = { main.findViewById<RecyclerView>(R.id.rv_category)?.getChildAt(0) }
        assertTrue(AppHost.run(8000) { row() != null })
        // Its result is ignored; this only advances the main looper 600 ms so the click is not
        // swallowed by the tap guard.
        AppHost.run(600)
        row()!!.findViewById<View>(R.id.txt_see_more).performClick()
        // The true comparison makes a missing fragment, adapter or items list count as not ready.
        assertTrue(AppHost.run(4000) { (AppHost.topFragment(main) as? SeeMoreFragment)?.adapter?.items?.isNotEmpty() == true })
        AppHost.run(600)
        return main to AppHost.topFragment(main) as SeeMoreFragment
    }

    /** Taps the grid cell at [position] of the see-more list and waits for the feed's pages. */
    private fun openFeed(main: MainActivity, see: SeeMoreFragment, position: Int): SlideVideoFragment {
        val grid = see.binding!!.recyclerView
        // The !! asserts the cell at that position is laid out.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The elvis counts a missing feed or adapter as 0 pages.
        assertTrue(AppHost.run(4000) { (AppHost.topFragment(main) as? SlideVideoFragment)?.viewPagerAdapter?.itemCount ?: 0 > 0 })
        return AppHost.topFragment(main) as SlideVideoFragment
    }

    @Test
    fun seeMoreListsTheCategoryWithAdSlotsAtTheInterval() {
        // An interval of 2 puts an ad slot after every second item.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("native_interval" to 2))
        val (main, see) = seeMore()
        val category = see.args.category
        val items = see.adapter!!.items
        // The adapter holds the category's data in order, with null at each ad slot, so dropping
        // the nulls must give the data back.
        assertEquals(category.data, items.filterNotNull())
        // ad slots after the second item, then after every second item: how many items precede each
        val after = items.indices.filter { items[it] == null }.mapIndexed { n, i -> i - n }
        // The expected counts are 2, 4, 6 and so on up to the data size, so a category of 4 items
        // expects [2, 4], including a slot after the last item.
        assertEquals(generateSequence(2) { it + 2 }.takeWhile { it <= category.data.size }.toList(), after)
        // This holds only when the category has at least four items.
        assertTrue(after.size >= 2)
        assertEquals(category.title, see.binding!!.titleText.text.toString())
        AppHost.report(main, 3)
    }

    @Test
    fun seeMoreWithoutInListAdsHasNoSlots() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("native_in_list_see_more" to false))
        val (_, see) = seeMore()
        // With in-list ads off, the adapter's list equals the data exactly, with no nulls.
        assertEquals(see.args.category.data, see.adapter!!.items)
    }

    @Test
    fun tappingAnItemOpensTheFeedWithThatItemFirst() {
        val (main, see) = seeMore()
        // The !! asserts position 3 is an item, not an ad slot.
        val picked = see.adapter!!.items[3]!!
        val feed = openFeed(main, see, 3)
        val binding = feed.binding!!
        assertEquals(see.args.category.title, binding.titleText.text.toString())
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item id,
        // so "f0" is the page with id 0.
        assertTrue(AppHost.run(4000) { feed.childFragmentManager.findFragmentByTag("f0") != null })
        val first = feed.childFragmentManager.findFragmentByTag("f0") as SlideItemFragment
        // The first page plays the picked item's video, so the feed starts at the tapped item
        // rather than at the category's first.
        assertTrue(first.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith(picked.video))
        assertEquals(0, binding.viewPager.currentItem)
        // the category's four items as pages, with an ad page after the second
        assertEquals(listOf<Any>(1, 1, 0, 1, 1), feed.adapterFlags)
        AppHost.report(main, 4)
    }

    @Test
    fun tutorialShowsOnceAndHidesOnTap() {
        val (main, see) = seeMore()
        val feed = openFeed(main, see, 0)
        val tutorial = feed.binding!!.tutorialLayout
        // The first feed shown sets the first_tutorial preference while showing the tutorial.
        assertEquals(View.VISIBLE, tutorial.visibility)
        assertTrue(Pref.getBoolean("first_tutorial", false))
        tutorial.performClick()
        assertEquals(View.GONE, tutorial.visibility)
        AppHost.run(600)
        feed.binding!!.backButton.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SeeMoreFragment })
        AppHost.run(600)
        // On the second opening the preference is already set, so the tutorial is not shown.
        val again = openFeed(main, AppHost.topFragment(main) as SeeMoreFragment, 1)
        assertFalse(again.binding!!.tutorialLayout.isShown)
    }

    @Test
    fun aSwipeUpFromTheLowerHalfOfAPageTurnsIt() {
        val (main, see) = seeMore()
        val feed = openFeed(main, see, 0)
        // Tapping the tutorial dismisses it so it cannot take the swipe.
        AppHost.tap(feed.binding!!.tutorialLayout)
        val pager = feed.binding!!.viewPager
        assertTrue(AppHost.run(4000) { feed.childFragmentManager.findFragmentByTag("f0")?.view?.isShown == true })
        // no player controls (their seek bar would take a swipe from the lower half of the page)
        assertFalse(feed.childFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<PlayerView>(R.id.player_view).useController)
        // The pager's visible rectangle in window coordinates, matching the coordinates events
        // dispatched at the root view use.
        val box = Rect().also { pager.getGlobalVisibleRect(it) }
        val start = SystemClock.uptimeMillis()
        // a finger from three quarters down the page to a quarter, in ten moves
        for (i in 0..11) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // The fraction drops 0.05 per step and minOf caps it at step 10, so i=0 gives 0.75,
            // i=5 gives 0.50, and i=10 and the up at i=11 both give 0.25.
            val y = box.top + box.height() * (0.75f - 0.05f * minOf(i, 10))
            // Event times are 10 ms apart from a shared down time, and metaState is 0.
            val event = MotionEvent.obtain(start, start + 10L * i, action, box.exactCenterX(), y, 0)
            // Dispatching from the root view lets the pager's parents intercept the gesture as
            // they would for a real finger.
            pager.rootView.dispatchTouchEvent(event)
            // Each obtained event goes back to the pool once it has been dispatched.
            event.recycle()
        }
        // The swipe must turn the pager from page 0 to page 1.
        assertTrue(AppHost.run(3000) { pager.currentItem == 1 })
        AppHost.report(main, 15)
    }
}
