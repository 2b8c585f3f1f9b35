/*
 * Routes handleOnBackPressed() through the premium fragment's back button: calling it performs a
 * click on binding.backButton (the back icon), so the button's click listener runs exactly as on a
 * tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import databinding.PremiumBinding;

import com.milerio.animal.aimix.ui.fragments.PremiumFragment;

public final class PremiumBackCallback extends OnBackPressedCallback {
    public final PremiumFragment $fragment;

    public PremiumBackCallback(PremiumFragment premiumFragment) {
        super(true);
        this.$fragment = premiumFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        PremiumBinding binding = (PremiumBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
