/*
 * Routes b() through the choose-character fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import app.databinding.FragmentChooseCharacterBinding;

import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment;

public final class ChooseCharacterBackCallback extends d.p_2 {
    public final ChooseCharacterFragment $this_handleOnBackPressed;

    public ChooseCharacterBackCallback(ChooseCharacterFragment chooseCharacterFragment) {
        super(true);
        this.$this_handleOnBackPressed = chooseCharacterFragment;
    }

    @Override
    public final void b() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        FragmentChooseCharacterBinding binding = (FragmentChooseCharacterBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.backButton) == null) {
            return;
        }
        view.performClick();
    }
}
