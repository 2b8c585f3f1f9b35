/*
 * Maps b() to a click on one of the result fragment's buttons, picked by its hasShownAd flag.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import app.databinding.FragmentResultBinding;

import com.milerio.animal.aimix.ui.fragments.ResultFragment;

public final class ResultBackCallback extends d.p_2 {
    public final ResultFragment $this_handleOnBackPressed;

    public ResultBackCallback(ResultFragment resultFragment) {
        super(true);
        this.$this_handleOnBackPressed = resultFragment;
    }

    @Override
    public final void b() {
        View view;
        ResultFragment resultFragment = this.$this_handleOnBackPressed;
        ViewBinding viewBinding = resultFragment.binding;
        FragmentResultBinding binding = (FragmentResultBinding) viewBinding;
        // With no binding nothing happens; otherwise hasShownAd true clicks the close button and
        // false clicks the back button.
        if (binding == null) {
            return;
        }
        view = resultFragment.hasShownAd ? binding.closeButton : binding.backButton;
        view.performClick();
    }
}
