/*
 * Routes b() through the premium fragment's back button: calling it performs a click on
 * binding.privacyButton (the back icon), so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import databinding.PremiumBinding;

import com.milerio.animal.aimix.ui.fragments.PremiumFragment;

public final class PremiumBackCallback extends OnBackPressedCallback {
    public final PremiumFragment $this_handleOnBackPressed;

    public PremiumBackCallback(PremiumFragment premiumFragment) {
        super(true);
        this.$this_handleOnBackPressed = premiumFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        PremiumBinding binding = (PremiumBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.privacyButton) == null) {
            return;
        }
        view.performClick();
    }
}
