/*
 * Routes handleOnBackPressed() through the fragment's back button: calling it performs a click on
 * binding.backButton, so that button's own click listener runs exactly as it would on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentSeeMoreBinding;

import com.milerio.animal.aimix.ui.fragments.SeeMoreFragment;

public final class SeeMoreBackCallback extends androidx.activity.OnBackPressedCallback {
    public final SeeMoreFragment $fragment;

    public SeeMoreBackCallback(SeeMoreFragment seeMoreFragment) {
        super(true);
        this.$fragment = seeMoreFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentSeeMoreBinding binding = (FragmentSeeMoreBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
