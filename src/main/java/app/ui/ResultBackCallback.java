/*
 * Maps handleOnBackPressed() to a click on one of the result fragment's buttons, picked by its
 * hasShownAd flag.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.ResultBinding;

import com.milerio.animal.aimix.ui.fragments.ResultFragment;

public final class ResultBackCallback extends OnBackPressedCallback {
    public final ResultFragment $fragment;

    public ResultBackCallback(ResultFragment resultFragment) {
        super(true);
        this.$fragment = resultFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ResultFragment resultFragment = this.$fragment;
        ViewBinding viewBinding = resultFragment.binding;
        ResultBinding binding = (ResultBinding) viewBinding;
        // With no binding nothing happens; otherwise hasShownAd true clicks the home button and
        // false clicks the back button.
        if (binding == null) {
            return;
        }
        view = resultFragment.hasShownAd ? binding.homeButton : binding.backButton;
        view.performClick();
    }
}
