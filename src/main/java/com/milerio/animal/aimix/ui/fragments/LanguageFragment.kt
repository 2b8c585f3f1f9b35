/*
 * Builds the language-selection screen by inflating a layout, checking that each required child
 * view exists, and wrapping those views in a LanguageBinding. setupViews then logs the screen and
 * reads the saved flag and language from Pref, using the first LanguageOptions entry as the
 * fallback. It passes these values and the full option list to a LanguageAdapter. The continue
 * button starts disabled, and both the adapter's selection events and the button's clicks go to
 * handlers that receive this fragment and the code 7.
 */
package com.milerio.animal.aimix.ui.fragments

import adapters.LanguageAdapter
import analytics.EventLogger
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.tellarex.ads.control.utils.Pref
import databinding.LanguageBinding
import app.handlers.UiEventHandler
import languages.LanguageOptions
import listeners.FragmentClickListener
import androidx.viewbinding.ViewBindings

class LanguageFragment : BaseFragment<LanguageBinding>() {
    var adapter: LanguageAdapter? = null
    /**
     * setupViews replaces this with the first configured locale's string form, such as "en_US", so
     * "en" only holds before that runs.
     */
    var currentLanguage: String = "en"

    override fun createBinding(): ViewBinding {
        // Inflated with no parent, so the root gets no layout params from a container.
        val view = layoutInflater.inflate(2131558540, null, false)

        // Reports the first required child view that the layout lacks.
        fun missing(id: Int): Nothing {
            // Returns Nothing, so each `?: missing(...)` leaves a non-null view of the cast type;
            // a view of the wrong class throws ClassCastException before this is reached.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val root = view as LinearLayoutCompat
        val languageList = ViewBindings.findChildViewById<View>(view, 2131362773) as RecyclerView? ?: missing(2131362773)
        val frame = ViewBindings.findChildViewById<View>(view, 2131362942) as FrameLayout? ?: missing(2131362942)
        val continueButton =
            ViewBindings.findChildViewById<View>(view, 2131362943) as AppCompatImageView? ?: missing(2131362943)
        // Only its presence is checked; the view is not passed to the binding.
        if (ViewBindings.findChildViewById<View>(view, 2131362944) as AppCompatTextView? == null) missing(2131362944)
        return LanguageBinding(root, languageList, frame, continueButton)
    }

    override fun setupViews() {
        activity?.let {
            EventLogger.logScreen(
                it,
                "Language_Settings_Screen"
            )
        }
        currentLanguage = resources.configuration.locales[0].toString()
        // If there is no activity, the adapter is never built and the list stays empty.
        val context = activity ?: return
        val items = LanguageOptions.items
        val languages = listOf(*items)
        // Both fallbacks come from items[0], so an empty options array would throw here.
        val defaultFlag = items[0].flag
        val currentFlag: String = Pref.getString("flag", defaultFlag)
        val currentLanguageName: String = Pref.getString("language", items[0].language)
        adapter = LanguageAdapter(
            context,
            languages,
            currentFlag,
            currentLanguageName
        )
        // Nothing in this method enables the button again.
        binding?.continueButton?.isEnabled = false
        adapter?.onItemSelected = UiEventHandler(this, 7)
        binding?.languageList?.adapter = adapter

        binding?.continueButton?.setOnClickListener(FragmentClickListener(this, 7))
    }
}
