/*
 * View binding of layout widget_preview_video_view (thumbnail over a media3 PlayerView), built by
 * PreviewVideoView.
 */
package databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a thumbnail and a PlayerView under one ConstraintLayout root. The constructor checks
 * nothing, and rootView is public as well as returned by getRoot. Which of the two is visible at a
 * time is left to the code using the binding.
 */
public final class WidgetPreviewVideoViewBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView thumbnail;
    public final PlayerView playerView;

    public WidgetPreviewVideoViewBinding(ConstraintLayout rootView, AppCompatImageView thumbnail, PlayerView playerView) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.playerView = playerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
