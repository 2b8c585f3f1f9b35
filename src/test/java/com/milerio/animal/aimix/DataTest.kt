/*
 * Checks the data behind Home after a real start. It covers the Room database built through Koin
 * and collections saved and read back by type through the activity's CollectionViewModel. It also
 * checks the shipped character catalogue, grouped by category and shown in the AI-fusion tab, and
 * the hot characters picked from a Pref entry. The last test sets a remote catalogue value the app
 * can't decode and resets the lazy that caches it, so the next start reads it; the shipped
 * catalogue must still load.
 */
package com.milerio.animal.aimix

import adapters.CategoryAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ads.callback.AdSlotRegistry
import app.ads.callback.ConfigSupplier
import app.collection.CollectionViewModel
import app.repository.CollectionRepository
import app.ui.CollectionQueueFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.milerio.animal.aimix.data.local.DB
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.DNA
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.tellarex.ads.control.utils.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Collections in Room, the character catalogue and hot characters in the shared view model, Pref. */
@RunWith(RobolectricTestRunner::class)
class DataTest : AppTest() {

    /**
     * Fails early if the start did not end on Home, so later failures point at the data and not at
     * the launch.
     */
    private fun startAtHome(): MainActivity {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        val main = AppHost.start().last()
        assertTrue(main is MainActivity && AppHost.topFragment(main) is HomeFragment)
        return main as MainActivity
    }

    /**
     * The id is 0 here, and the stored rows come back with ids above 0, so the database assigns
     * them. The first DNA is always Cat in Pets, so two collections differ only in the second DNA,
     * their paths and their type.
     */
    private fun collection(name: String, type: String) =
        Collection(0, "", "result/$name.png", "couple/$name.png", "video/$name.mp4",
            DNA("1", "Cat", "avatar/cat.png", "Pets"), DNA("9", name, "avatar/$name.png", "Wild"), type)

    /** The AI-fusion tab's category list: the rows it is given and the titles it shows. */
    private fun categoryRows(main: MainActivity): Pair<List<String>, List<String>> {
        val home = AppHost.topFragment(main) as HomeFragment
        // single() fails if Home holds no tab of this type or more than one.
        val tab = home.childFragmentManager.fragments.filterIsInstance<CollectionQueueFragment>().single()
        val list = tab.binding!!.rvCategory
        val shown = ArrayList<String>()
        // Walks every view under the list depth-first and collects each category title in layout
        // order; only bound rows exist as views, so shown can be shorter than the adapter's rows.
        fun walk(v: View) {
            if (v.id == R.id.txt_category_title) shown += (v as TextView).text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(list)
        return (list.adapter as CategoryAdapter).rows.map { it.first } to shown
    }

    @Test
    fun theAppsStartBuildsTheDatabaseThroughDependencyInjection() {
        // No activity is needed here: Koin is already started, with the modules loaded by AppTest.
        val koin = GlobalContext.get()
        val db = koin.get<DB>()
        assertEquals("MileRio_DB", db.openHelper.databaseName)
        val repository = koin.get<CollectionRepository>()
        assertSame(db, repository.roomDatabase)
        // Opening the writable database makes Room create the file, whose path is then checked.
        db.openHelper.writableDatabase
        assertTrue(AppHost.app.getDatabasePath("MileRio_DB").exists())
    }

    @Test
    fun favouritesAndRecentsAreSavedAndListedBackByType() {
        val main = startAtHome()
        val vm = main.viewModel
        // The activity's viewModel must be the same instance the provider returns for that
        // activity.
        assertSame(vm, ViewModelProvider(main)[CollectionViewModel::class.java])
        val favourite = collection("Dog", "favorite_data")
        val recent = collection("Lion", "recent_data")

        vm.saveCollection(favourite)
        // Saving is not immediate; each run waits up to 5 s of looper time for the matching
        // LiveData list to fill.
        assertTrue(AppHost.run(5000) { vm.favoriteData.value.orEmpty().isNotEmpty() })
        vm.saveCollection(recent)
        assertTrue(AppHost.run(5000) { vm.recentData.value.orEmpty().isNotEmpty() })

        assertEquals(listOf(favourite.dna2), vm.getDataByType("favorite_data").value!!.map { it.dna2 })
        assertEquals(listOf(recent.video), vm.getDataByType("recent_data").value!!.map { it.video })
        vm.loadData("ALL")
        // A size of exactly 2 means both saves, and nothing else, are in the database.
        assertTrue(AppHost.run(5000) { vm.characterData.value.orEmpty().size == 2 })
        assertEquals(setOf("favorite_data", "recent_data"), vm.getDataByType("All").value!!.map { it.type }.toSet())
        assertTrue(vm.characterData.value!!.all { it.id > 0 && it.dna1 == favourite.dna1 })
    }

    @Test
    fun homeShowsTheShippedCatalogueGroupedByCategoryAndTheHotCharacters() {
        // "7:8" gives the hot characters by id; the view model splits it into hotCoupledList ["7",
        // "8"], which come back below as Tiger and Wolf.
        Pref.putString("hot_coupled", "7:8")
        val main = startAtHome()
        val vm = main.viewModel
        assertTrue(AppHost.run(5000) { vm.hotData.value != null && vm.hotCharacters.value != null })

        val groups = vm.hotData.value!!
        // The key order follows the catalogue's category order; Sea's second character has two
        // couples.
        assertEquals(listOf("Pets", "Wild", "Sea"), groups.keys.toList())
        assertEquals(listOf("Cat", "Dog"), groups["Pets"]!!.map { it.name })
        assertEquals(2, groups["Sea"]!![1].couple.size)
        val (rows, shown) = categoryRows(main)
        assertEquals(listOf("Pets", "Wild", "Sea"), rows)
        // Only bound rows are walked, so shown must be a non-empty prefix of the row titles.
        assertTrue(shown.toString(), shown.isNotEmpty() && shown == rows.take(shown.size))
        assertEquals(listOf("Tiger", "Wolf"), vm.hotCharacters.value!!.map { it.name })
        assertEquals(listOf("7", "8"), vm.hotCoupledList)
    }

    @Test
    fun anUndecodableRemoteCatalogueFallsBackToTheShippedData() {
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf("characters_encrypt" to "U2FsdGVkX1+remote+catalogue"))
        // adsRetry is the lazy that holds this remote value; it gets a new ConfigSupplier(5)
        // initializer and is reset to unread.
        readAgainOnNextUse(AdSlotRegistry.adsRetry, ConfigSupplier(5))
        try {
            val main = startAtHome()
            val vm = main.viewModel
            assertTrue(AppHost.run(5000) { vm.hotData.value != null })
            // The lazy did read the new value, so the catalogue below comes from the fallback and
            // not from a stale read.
            assertEquals("U2FsdGVkX1+remote+catalogue", AdSlotRegistry.adsRetry.value)
            assertEquals(listOf("Pets", "Wild", "Sea"), vm.hotData.value!!.keys.toList())
            // Six characters in all across the three categories.
            assertEquals(6, vm.hotData.value!!.values.sumOf { it.size })
        } finally {
            // Puts the previous default back and resets the lazy again, so later tests in the same
            // process read it afresh.
            remote.setDefaultsAsync(mapOf("characters_encrypt" to ""))
            readAgainOnNextUse(AdSlotRegistry.adsRetry, ConfigSupplier(5))
        }
    }

    /**
     * The remote value is read once per process (a lazy); the suite shares one process, so the
     * lazy is set back to unread, as at a fresh start, for the new remote value to be read.
     */
    private fun readAgainOnNextUse(lazy: Lazy<*>, initializer: () -> Any?) {
        // Works on the lazy's runtime class through its initializer and _value fields; putting
        // kotlin.UNINITIALIZED_VALUE into _value makes the next access run the new initializer.
        val type = lazy.javaClass
        type.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
        val unread = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        type.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unread)
    }
}
