/*
 * Routes handleOnBackPressed() through the evolution fragment's back button: calling it performs a
 * click on binding.ivBack, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentEvolutionBinding;

import com.milerio.animal.aimix.ui.fragments.EvolutionFragment;

public final class EvolutionBackCallback extends OnBackPressedCallback {
    public final EvolutionFragment $fragment;

    public EvolutionBackCallback(EvolutionFragment evolutionFragment) {
        super(true);
        this.$fragment = evolutionFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentEvolutionBinding binding = (FragmentEvolutionBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.ivBack) == null) {
            return;
        }
        view.performClick();
    }
}
