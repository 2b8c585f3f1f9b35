/*
 * Routes handleOnBackPressed() through the slide video fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentSlideVideoBinding;

import com.milerio.animal.aimix.ui.fragments.SlideVideoFragment;

public final class SlideVideoBackCallback extends androidx.activity.OnBackPressedCallback {
    public final SlideVideoFragment $fragment;

    public SlideVideoBackCallback(SlideVideoFragment slideVideoFragment) {
        super(true);
        this.$fragment = slideVideoFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentSlideVideoBinding binding = (FragmentSlideVideoBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
