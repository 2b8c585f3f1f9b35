/*
 * Routes handleOnBackPressed() through the wallpaper fragment's back button: calling it performs a
 * click on binding.btnBack, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentWallpaperBinding;

import com.milerio.animal.aimix.ui.fragments.WallpaperFragment;

public final class WallpaperBackCallback extends androidx.activity.OnBackPressedCallback {
    public final WallpaperFragment $fragment;

    public WallpaperBackCallback(WallpaperFragment wallpaperFragment) {
        super(true);
        this.$fragment = wallpaperFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentWallpaperBinding binding = (FragmentWallpaperBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.btnBack) == null) {
            return;
        }
        view.performClick();
    }
}
