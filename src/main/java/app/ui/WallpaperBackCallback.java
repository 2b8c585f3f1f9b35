/*
 * Routes b() through the wallpaper fragment's back button: calling it performs a click on
 * binding.backButton, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentWallpaperBinding;

import com.milerio.animal.aimix.ui.fragments.WallpaperFragment;

public final class WallpaperBackCallback extends androidx.activity.OnBackPressedCallback {
    public final WallpaperFragment $this_handleOnBackPressed;

    public WallpaperBackCallback(WallpaperFragment wallpaperFragment) {
        super(true);
        this.$this_handleOnBackPressed = wallpaperFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$this_handleOnBackPressed.binding;
        FragmentWallpaperBinding binding = (FragmentWallpaperBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.btnBack) == null) {
            return;
        }
        view.performClick();
    }
}
