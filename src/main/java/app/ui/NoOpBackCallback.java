/*
 * Subclass of OnBackPressedCallback whose handleOnBackPressed() does nothing; the boolean goes
 * unchanged to the superclass.
 */
package app.ui;

public final class NoOpBackCallback extends androidx.activity.OnBackPressedCallback {
    public NoOpBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
