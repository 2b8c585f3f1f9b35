/*
 * Routes handleOnBackPressed() through the settings fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentSettingsBinding;

import com.milerio.animal.aimix.ui.fragments.SettingsFragment;

public final class SettingsBackCallback extends androidx.activity.OnBackPressedCallback {
    public final SettingsFragment $fragment;

    public SettingsBackCallback(SettingsFragment settingsFragment) {
        super(true);
        this.$fragment = settingsFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentSettingsBinding binding = (FragmentSettingsBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
