/*
 * Routes b() through the premium fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import app.databinding.FragmentPremiumBinding;

import com.milerio.animal.aimix.ui.fragments.PremiumFragment;

public final class PremiumBackCallback extends d.p_2 {
    public final PremiumFragment $this_handleOnBackPressed;

    public PremiumBackCallback(PremiumFragment premiumFragment) {
        super(true);
        this.$this_handleOnBackPressed = premiumFragment;
    }

    @Override
    public final void b() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        FragmentPremiumBinding binding = (FragmentPremiumBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
