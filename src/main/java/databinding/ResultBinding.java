/*
 * View binding of fragment_result: the eight action controls, the ad frame and containers, the two
 * ad placeholder includes and the player view of the result video.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/**
 * Plain holder for the result screen. The public constructor stores the fifteen views without
 * checks, and getRoot returns root.
 */
public final class ResultBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView downloadButton;
    /**
     * The action controls differ in type. Like, share and back are FrameLayouts, lock is a
     * TextView, and download, wallpaper and home are image views. Click listeners work on all of
     * them, but type-specific setters differ.
     */
    public final FrameLayout likeButton;
    public final FrameLayout shareButton;
    public final AppCompatImageView wallpaperButton;
    public final TextView lockButton;
    public final FrameLayout loadingOverlay;
    public final FrameLayout backButton;
    public final AppCompatImageView homeButton;
    public final FrameLayout frameContainer;
    public final LinearLayoutCompat linearContainer;
    public final LinearLayoutCompat contentContainer;
    /**
     * Both placeholder fields are bindings wrapping include roots, so they are shown or hidden
     * through their getRoot, not directly.
     */
    public final ShimmerBinding shimmerBinding;
    public final IncludeLayoutBinding includedBinding;
    /**
     * A media3 PlayerView only renders. A Player must be attached to it with setPlayer before any
     * video shows.
     */
    public final PlayerView playerView;

    public ResultBinding(ConstraintLayout root, AppCompatImageView downloadButton, FrameLayout likeButton,
            FrameLayout shareButton, AppCompatImageView wallpaperButton, TextView lockButton,
            FrameLayout loadingOverlay, FrameLayout backButton, AppCompatImageView homeButton,
            FrameLayout frameContainer, LinearLayoutCompat linearContainer,
            LinearLayoutCompat contentContainer, ShimmerBinding shimmerBinding,
            IncludeLayoutBinding includedBinding, PlayerView playerView) {
        this.root = root;
        this.downloadButton = downloadButton;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.wallpaperButton = wallpaperButton;
        this.lockButton = lockButton;
        this.loadingOverlay = loadingOverlay;
        this.backButton = backButton;
        this.homeButton = homeButton;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.contentContainer = contentContainer;
        this.shimmerBinding = shimmerBinding;
        this.includedBinding = includedBinding;
        this.playerView = playerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
