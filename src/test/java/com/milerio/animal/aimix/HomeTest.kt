/*
 * Robolectric tests of Home: the bottom bar switching between the fusion and collection tabs, the
 * collection badge, taps on characters and "see more", the self-sliding carousel, and a
 * notification payload at launch. home() starts the app as a returning user and waits until the
 * first category row has tiles. The tap() helper first advances the main looper past the app's tap
 * guard. page() reaches through HomeFragment's child fragments to the tabbed collection fragment
 * and then to the page of a given type, so it gives null until those pagers have made their pages.
 */
package com.milerio.animal.aimix

import android.content.Intent
import android.net.ConnectivityManager
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.collection.CollectionViewModel
import app.ui.TabbedCollectionFragment
import com.google.gson.Gson
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.DNA
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.milerio.animal.aimix.ui.customs.SlideImageView
import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.milerio.animal.aimix.ui.fragments.SeeMoreFragment
import com.tellarex.ads.control.utils.Pref
import databinding.FragmentHomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.ChooseCharacterArgs
import screens.CollectionFragment
import screens.SeeMoreFragmentArgs
import java.time.Duration

/** Home: its two tabs with the bottom bar and badge, the fusion tab's taps and carousel. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    /**
     * Clearing both first-run flags sends the launch past the language and intro screens.
     */
    private fun returning() {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
    }

    /** From the launcher to Home, with the fusion tab's category rows laid out. */
    private fun home(): MainActivity {
        returning()
        val main = AppHost.start().last() as MainActivity
        // The let with a true comparison treats a missing row as not ready.
        assertTrue(AppHost.run(8000) { firstRow(main)?.let { tiles(it).childCount > 0 } == true })
        return main
    }

    /** A user's tap: the app ignores taps less than half a second apart. */
    private fun tap(view: View) {
        // idleFor advances the looper clock by 600 ms and runs the tasks due in that time, so the
        // previous tap's timestamp is older than the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    /**
     * The binding is cast to FragmentHomeBinding so its bottom bar and pager are reachable.
     */
    private fun homeBinding(main: MainActivity) = (AppHost.topFragment(main) as HomeFragment).binding as FragmentHomeBinding
    private fun firstRow(main: MainActivity): View? = main.findViewById<RecyclerView>(R.id.rv_category)?.getChildAt(0)
    private fun tiles(row: View): RecyclerView = row.findViewById(R.id.rv_characters)

    /** The collection tab's page of a type (0 favorite, 1 recent), once its pager made it. */
    private fun page(main: MainActivity, type: Int): CollectionFragment? =
        (AppHost.topFragment(main) as HomeFragment).childFragmentManager.fragments.filterIsInstance<TabbedCollectionFragment>()
            .firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<CollectionFragment>()
            ?.firstOrNull { it.collectionType.value == type }

    /**
     * Visible means non-null, shown with all ancestors visible, and with a non-empty visible
     * rectangle on screen.
     */
    private fun onScreen(view: View?) = view != null && view.isShown && view.getGlobalVisibleRect(Rect())

    @Test
    fun bottomBarOpensTheCollectionTabWithItsEmptyView() {
        val main = home()
        val bar = homeBinding(main).bnvHome
        // The fusion tab is selected when Home opens.
        assertTrue(bar.binding.mileRioTab.isSelected)
        tap(bar.binding.tabCollection)
        // The collection tab's favorite page (type 0) shows its empty view when nothing is saved.
        assertTrue(AppHost.run(4000) { onScreen(page(main, 0)?.binding?.emptyView) })
        // The collection tab is item 1 of Home's pager.
        assertEquals(1, homeBinding(main).vpBnv.currentItem)
        assertTrue(bar.binding.collectionTab.isSelected && !bar.binding.mileRioTab.isSelected)
        AppHost.report(main, 3)
    }

    @Test
    fun characterTapOpensChooseCharacter() {
        val main = home()
        val tile = tiles(firstRow(main)!!).getChildAt(0)
        tile.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is ChooseCharacterFragment })
        // The chooser's arguments carry the tapped tile's character, the first of the first row.
        val chosen = ChooseCharacterArgs.fromBundle(AppHost.topFragment(main)!!.requireArguments()).character
        assertEquals("Cat", chosen.name)
        AppHost.report(main, 4)
    }

    @Test
    fun seeMoreOpensTheCategory() {
        val main = home()
        val row = firstRow(main)!!
        val title = row.findViewById<TextView>(R.id.txt_category_title).text.toString()
        tap(row.findViewById(R.id.txt_see_more))
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SeeMoreFragment })
        val category = SeeMoreFragmentArgs.fromBundle(AppHost.topFragment(main)!!.requireArguments()).category
        assertEquals(title, category.title)
        // Every item of the opened category must have a dna1 whose category equals the row's
        // title.
        assertTrue(category.data.isNotEmpty() && category.data.all { it.dna1.category == title })
        AppHost.report(main, 5)
    }

    @Test
    fun carouselSlidesByItself() {
        val main = home()
        val slider = main.findViewById<SlideImageView>(R.id.slide_image_view)
        // More than two slides are needed.
        assertTrue(AppHost.run(4000) { slider.getData().size > 2 })
        val pager = slider.binding.viewPager as ViewPager2
        // The pager is reset to item 0 without smooth scrolling.
        pager.setCurrentItem(0, false)
        val looper = shadowOf(Looper.getMainLooper())
        var waited = 0
        // The clock advances in 100 ms steps for up to 3000 ms, stopping once the pager leaves
        // item 0.
        while (pager.currentItem == 0 && waited < 3000) { looper.idleFor(Duration.ofMillis(100)); waited += 100 }
        assertTrue(pager.currentItem >= 1)
    }

    @Test
    fun savedRecentShowsInTheBadgeAndTheRecentPage() {
        val main = home()
        val vm = ViewModelProvider(main)[CollectionViewModel::class.java]
        val cat = DNA("1", "Cat", "avatar/cat.png", "Pets")
        val dog = DNA("10", "Dog", "avatar/dog.png", "Pets")
        // A recent_data entry pairing Cat and Dog, saved through the activity-scoped view model.
        vm.saveCollection(Collection(0, "", "result/cat_dog.png", "couple/cat_dog.png", "video/cat_dog.mp4", cat, dog, "recent_data"))
        // Saving is asynchronous, so the recent list is polled until it holds one entry.
        assertTrue(AppHost.run(4000) { vm.recentData.value?.size == 1 })
        // The next start of Home counts it on the collection tab, whose recent page lists it.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = homeBinding(again).bnvHome.binding.badge
        assertTrue(AppHost.run(4000) { badge.isShown })
        assertEquals("1", badge.text.toString())
        AppHost.report(again, 6)
        tap(homeBinding(again).bnvHome.binding.tabCollection)
        // Opening the collection tab must hide the badge once its first page exists.
        assertTrue(AppHost.run(2000) { !badge.isShown && page(again, 0) != null })
        tap((page(again, 0)!!.parentFragment as TabbedCollectionFragment).binding!!.tabLayout.binding.recentTab)
        assertTrue(AppHost.run(4000) { page(again, 1)?.adapter?.items?.size == 1 })
        // With one recent entry, the recent page's empty view is not shown.
        assertTrue(!page(again, 1)!!.binding!!.emptyView.isShown)
    }

    @Test
    fun notificationPayloadGoesToNotificationActivity() {
        returning()
        // The payload is a Collection in JSON, as a push would carry it.
        val payload = Gson().toJson(
            Collection(0, "", "result/cat_dog.png", "couple/cat_dog.png", "video/cat_dog.mp4",
                DNA("1", "Cat", "avatar/cat.png", "Pets"), DNA("10", "Dog", "avatar/dog.png", "Pets"), "recent_data")
        )
        val launch = AppHost.app.packageManager.getLaunchIntentForPackage(AppHost.app.packageName)!!
        // The payload is split after 20 characters into d0 and d1, so the splash must join them
        // back together in order.
        launch.putExtra("d0", payload.take(20)).putExtra("d1", payload.drop(20)).putExtra("from", "Notification")
        // The host's part as AppHost.start does it, stopping at the splash's hand-on.
        if (!WorkManager.isInitialized()) WorkManagerTestInitHelper.initializeTestWorkManager(AppHost.app)
        // A sticky connectivity broadcast is delivered to receivers that register afterwards.
        AppHost.app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // setup() takes the splash through create, start and resume with the launch intent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // Each poll takes the next started intent; next keeps the first non-null one.
        assertTrue(AppHost.run(8000) { next = shadowOf(splash).nextStartedActivity; next != null })
        assertEquals(NotificationActivity::class.java.name, next!!.component!!.className)
        // NotificationActivity must receive the joined payload unchanged in the data_notification
        // bundle, and the splash must finish itself.
        assertEquals(payload, next!!.getBundleExtra("data_notification")?.getString("data_notification"))
        assertTrue(splash.isFinishing)
    }
}
