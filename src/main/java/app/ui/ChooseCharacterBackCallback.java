/*
 * Routes handleOnBackPressed() through the choose-character fragment's back button: calling it
 * performs a click on binding.btnBack, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentChooseCharacterBinding;

import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment;

public final class ChooseCharacterBackCallback extends OnBackPressedCallback {
    public final ChooseCharacterFragment $fragment;

    public ChooseCharacterBackCallback(ChooseCharacterFragment chooseCharacterFragment) {
        super(true);
        this.$fragment = chooseCharacterFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentChooseCharacterBinding binding = (FragmentChooseCharacterBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.btnBack) == null) {
            return;
        }
        view.performClick();
    }
}
