/*
 * Drives the app under Robolectric through the first-run language pick and intro, and through the
 * Settings screen's feedback, terms, premium and language entries. Each test checks saved prefs,
 * started intents and which fragment is on top. Most tests begin with settings(), which marks both
 * first-run flags as done and opens Settings from Home. After that, open() clicks one Settings row
 * and back() returns, and each asserts the expected top fragment before the test goes on. The
 * default Locale is saved before each test and restored after it, because a language pick changes
 * the configured locale.
 */
package com.milerio.animal.aimix

import ads.resume.ResumeAdManager
import android.view.View
import app.onboarding.IntroAdHolder
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.customs.SlideImageView
import com.milerio.animal.aimix.ui.fragments.FeedbackFragment
import com.milerio.animal.aimix.ui.fragments.LanguageFragment
import com.milerio.animal.aimix.ui.fragments.SettingsFragment
import com.milerio.animal.aimix.ui.fragments.TermsFragment
import com.tellarex.ads.control.utils.Pref
import com.tellarex.umaxfoa.activities.IntroActivity
import com.tellarex.umaxfoa.activities.LanguageActivity
import languages.LanguageOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** First-run language and intro, and Settings with its language, feedback, terms and premium screens. */
@RunWith(RobolectricTestRunner::class)
class OnboardingSettingsTest : AppTest() {
    /**
     * The default locale is captured in keepLocale and put back in restoreLocale, so a language
     * picked in one test does not carry into the next.
     */
    private lateinit var locale: Locale

    @Before
    fun keepLocale() {
        locale = Locale.getDefault()
    }

    @After
    fun restoreLocale() {
        Locale.setDefault(locale)
    }

    private fun tap(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // throws if that row is not shown yet. This is why callers first wait on childCount.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppHost.run(100)
    }

    /** From the launcher (returning user) to Home, then the carousel's settings button. */
    private fun settings(): MainActivity {
        // Both first-run flags are false, so AppHost.start() skips LanguageActivity and
        // IntroActivity and its last shown activity is MainActivity.
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        val main = AppHost.start().last() as MainActivity
        // This is a lambda, not a value, so the view is looked up again on each call; it stays
        // null until Home is laid out.
        val slider = { main.findViewById<SlideImageView>(R.id.slide_image_view) }
        assertTrue(AppHost.run(8000) { slider() != null })
        AppHost.run(600)
        slider().binding.btnSettings.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SettingsFragment })
        return main
    }

    /** Clicks [entry] of Settings and waits for a screen of [type]. */
    private fun <T : Fragment> open(main: MainActivity, entry: (databinding.FragmentSettingsBinding) -> View, type: Class<T>): T {
        AppHost.run(600)
        entry((AppHost.topFragment(main) as SettingsFragment).binding!!).performClick()
        // Waits for both the type and isResumed, so the fragment returned has a binding its
        // callers can read with !!, and type.cast cannot fail.
        assertTrue(AppHost.run(4000) { type.isInstance(AppHost.topFragment(main)) && AppHost.topFragment(main)!!.isResumed })
        return type.cast(AppHost.topFragment(main))!!
    }

    private fun back(main: MainActivity) {
        // Goes the same way as the system back button, and Settings must be on top again within 4
        // s.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SettingsFragment })
    }

    @Test
    fun firstRunLanguagePickIsSavedAndContinueLeadsToIntroThenMain() {
        // With the first-run flags untouched, the last activity shown is LanguageActivity.
        val shown = AppHost.start(follow = 2)
        val language = shown.last() as LanguageActivity
        val continueButton = language.binding.actionView
        // Continue stays disabled until a language is tapped.
        assertFalse(continueButton.isEnabled)
        assertTrue(AppHost.run(2000) { language.binding.languageList.childCount > 1 })
        // Position 1 is tapped, so the values expected below come from LanguageOptions.items[1].
        tap(language.binding.languageList, 1)
        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        val picked = LanguageOptions.items[1]
        assertEquals(picked.language, Pref.getString("language", ""))
        assertEquals(picked.flag, Pref.getString("flag", ""))
        // The pick must also switch the configured locale to the item's code, not only store the
        // prefs.
        assertEquals(picked.code, AppHost.app.resources.configuration.locales[0].language)
        assertFalse(Pref.getBoolean("Language_show_first_time", true))
        // The intent may be recorded on the application or on the activity, depending on which
        // context started it, so both are checked.
        val toIntro = shadowOf(AppHost.app).nextStartedActivity ?: shadowOf(language).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)
        // Robolectric only records a started intent, so IntroActivity is built by hand from it.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, toIntro).setup().get()
        AppHost.run(500)
        // Page 1 is an ad page; its ad fails here, and the Next view it reveals goes on to page 2.
        intro.binding.tvNextDoneButton.performClick()
        // Child 0 of the ViewPager2 is its inner RecyclerView, and the holder at adapter position
        // 1 is the ad page. It is looked up again on each read.
        val adPage = { (intro.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) as IntroAdHolder? }
        assertTrue(AppHost.run(3000) { adPage()?.binding()?.nextView?.visibility == View.VISIBLE })
        adPage()!!.binding().nextView.performClick()
        // After the ad page's Next, the pager must be on item 2.
        assertEquals(2, intro.binding.viewPager.currentItem)
        intro.binding.btnSkip.performClick()
        val toMain = shadowOf(AppHost.app).nextStartedActivity ?: shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        assertFalse(Pref.getBoolean("Intro_show_first_time", true))
    }

    @Test
    fun feedbackEnablesSendOnlyAfterAPick() {
        val main = settings()
        val feedback = open(main, { it.feedbackRow }, FeedbackFragment::class.java).binding!!
        assertTrue(AppHost.run(2000) { feedback.rvFeedback.childCount > 0 })
        // The adapter holds 13 feedback options, even though only the visible rows are bound.
        assertEquals(13, feedback.rvFeedback.adapter!!.itemCount)
        assertFalse(feedback.btnSend.isEnabled)
        // A single pick, here at position 2, is enough to enable Send.
        tap(feedback.rvFeedback, 2)
        assertTrue(feedback.btnSend.isEnabled)
        AppHost.run(600)
        feedback.btnSend.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SettingsFragment })
    }

    @Test
    fun termsShowTheRawTextAndBlockResumeAdsWhileOpen() {
        val main = settings()
        val terms = open(main, { it.termsRow }, TermsFragment::class.java)
        // The shown text must equal R.raw.terms exactly, read here as one whole string.
        val raw = main.resources.openRawResource(R.raw.terms).bufferedReader().use { it.readText() }
        assertEquals(raw, terms.binding!!.contentText.text.toString())
        // While Terms is open, resume ads are blocked; leaving through its back button must lift
        // the block.
        assertTrue(ResumeAdManager.getInstance().isBlocked)
        terms.binding!!.backButton.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SettingsFragment })
        assertFalse(ResumeAdManager.getInstance().isBlocked)
    }

    @Test
    fun settingsOpensEachEntry() {
        val main = settings()
        open(main, { it.feedbackRow }, FeedbackFragment::class.java)
        back(main)
        open(main, { it.termsRow }, TermsFragment::class.java)
        back(main)
        // premium: with billing unavailable the premium screen says so and returns to Settings
        AppHost.run(600)
        (AppHost.topFragment(main) as SettingsFragment).binding!!.premiumRow.performClick()
        // With billing unavailable, the premium row shows this exact toast text and Settings stays
        // on top.
        assertTrue(AppHost.run(4000) { ShadowToast.getTextOfLatestToast() == "Your Devices not support billing" })
        assertTrue(AppHost.run(2000) { AppHost.topFragment(main) is SettingsFragment })
        // the language screen from settings: a pick and Continue save it and come back
        val language = open(main, { it.languageRow }, LanguageFragment::class.java).binding!!
        // More than 2 rows are needed because position 2 is tapped next.
        assertTrue(AppHost.run(2000) { language.languageList.childCount > 2 })
        assertFalse(language.continueButton.isEnabled)
        tap(language.languageList, 2)
        assertTrue(language.continueButton.isEnabled)
        language.continueButton.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is SettingsFragment })
        assertEquals(LanguageOptions.items[2].language, Pref.getString("language", ""))
        // reopened, the picker shows the saved language checked
        val again = open(main, { it.languageRow }, LanguageFragment::class.java).binding!!
        assertTrue(AppHost.run(2000) { again.languageList.childCount > 2 })
        // Reads the radio button of a bound row; only rows 0 and 2 are read, and both are already
        // waited for.
        val checked = { i: Int -> again.languageList.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RadioButton>(R.id.rb_language).isChecked }
        assertTrue(checked(2) && !checked(0))
        back(main)
        AppHost.run(600)
        (AppHost.topFragment(main) as SettingsFragment).binding!!.backButton.performClick()
        assertTrue(AppHost.run(4000) { AppHost.topFragment(main) is com.milerio.animal.aimix.ui.fragments.HomeFragment })
    }
}
