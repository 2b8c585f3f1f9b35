/*
 * Routes b() through the choose-character fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentChooseCharacterBinding;

import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment;

public final class ChooseCharacterBackCallback extends OnBackPressedCallback {
    public final ChooseCharacterFragment $this_handleOnBackPressed;

    public ChooseCharacterBackCallback(ChooseCharacterFragment chooseCharacterFragment) {
        super(true);
        this.$this_handleOnBackPressed = chooseCharacterFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        FragmentChooseCharacterBinding binding = (FragmentChooseCharacterBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.btnBack) == null) {
            return;
        }
        view.performClick();
    }
}
