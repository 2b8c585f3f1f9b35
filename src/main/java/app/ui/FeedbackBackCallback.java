/*
 * Routes handleOnBackPressed() through the feedback fragment's back button: calling it performs a click on
 * binding.ivBack, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentFeedbackBinding;

import com.milerio.animal.aimix.ui.fragments.FeedbackFragment;

public final class FeedbackBackCallback extends androidx.activity.OnBackPressedCallback {
    public final FeedbackFragment $fragment;

    public FeedbackBackCallback(FeedbackFragment feedbackFragment) {
        super(true);
        this.$fragment = feedbackFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentFeedbackBinding binding = (FragmentFeedbackBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.ivBack) == null) {
            return;
        }
        view.performClick();
    }
}
