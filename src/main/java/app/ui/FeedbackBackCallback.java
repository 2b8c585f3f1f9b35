/*
 * Routes b() through the feedback fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import app.databinding.FragmentFeedbackBinding;

import com.milerio.animal.aimix.ui.fragments.FeedbackFragment;

public final class FeedbackBackCallback extends d.p_2 {
    public final FeedbackFragment $this_handleOnBackPressed;

    public FeedbackBackCallback(FeedbackFragment feedbackFragment) {
        super(true);
        this.$this_handleOnBackPressed = feedbackFragment;
    }

    @Override
    public final void b() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        FragmentFeedbackBinding binding = (FragmentFeedbackBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
