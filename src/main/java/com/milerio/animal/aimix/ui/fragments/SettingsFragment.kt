/*
 * Settings (R.id.navToSettings from home): language, feedback, terms and premium entries, each
 * opening its screen, and a back button that also serves system back (SettingsBackCallback).
 */
package com.milerio.animal.aimix.ui.fragments

import analytics.EventLogger
import androidx.activity.OnBackPressedCallback
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.ui.SettingsBackCallback
import base.BaseFragment
import com.milerio.animal.aimix.R
import databinding.FragmentSettingsBinding
import helpers.navigateSafe

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {
    /**
     * Created once on first use, then removed and re-added across resumes rather than rebuilt.
     */
    val backCallback: OnBackPressedCallback by lazy { SettingsBackCallback(this) }

    override fun createBinding(): FragmentSettingsBinding = FragmentSettingsBinding.inflate(layoutInflater)

    override fun setupViews() {
        // Logged only while attached to an activity.
        activity?.let { EventLogger.logScreen(it, "settings_screen") }
        binding?.apply {
            // The on-screen back button navigates up directly, without going through backCallback.
            backButton.setOnClickListener { findNavController().navigateUp() }
            languageRow.setOnClickListener { findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToLanguage)) }
            feedbackRow.setOnClickListener { findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToFeedback)) }
            termsRow.setOnClickListener { findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToTerms)) }
            premiumRow.setOnClickListener { findNavController().navigateSafe(ActionOnlyNavDirections(R.id.navToPremium)) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps repeated resumes from registering the callback twice. With
        // this fragment as owner, the dispatcher also drops it when the fragment is destroyed.
        backCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onPause() {
        super.onPause()
        // Removed on pause, so system back is not caught here while another screen covers this
        // one.
        backCallback.remove()
    }
}
