/*
 * Routes handleOnBackPressed() through the download fragment's back button: calling it performs a
 * click on binding.imgBack, so the button's click listener runs exactly as on a tap.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import databinding.FragmentDownloadBinding;

import com.milerio.animal.aimix.ui.fragments.DownloadFragment;

public final class DownloadBackCallback extends androidx.activity.OnBackPressedCallback {
    public final DownloadFragment $fragment;

    public DownloadBackCallback(DownloadFragment downloadFragment) {
        super(true);
        this.$fragment = downloadFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        View view;
        ViewBinding viewBinding = this.$fragment.binding;
        FragmentDownloadBinding binding = (FragmentDownloadBinding) viewBinding;
        // Nothing happens when the fragment has no binding yet or the binding has no back button
        // view.
        if (binding == null || (view = binding.imgBack) == null) {
            return;
        }
        view.performClick();
    }
}
