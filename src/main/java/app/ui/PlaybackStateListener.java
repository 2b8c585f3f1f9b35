/*
 * Watches playback state for a SlideItemFragment and, only while endListenerEnabled is set and the
 * end state arrives, marks playback as ended and starts a PlaybackEndedTask.
 */
package app.ui;

import androidx.media3.common.Player;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import screens.SlideItemFragment;

public final class PlaybackStateListener implements Player.Listener {
    public final SlideItemFragment $playerHolder;

    public PlaybackStateListener(SlideItemFragment playerHolder) {
        this.$playerHolder = playerHolder;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        SlideItemFragment holder = this.$playerHolder;
        // State 4 means playback has reached the end.
        if (holder.endListenerEnabled && playbackState == Player.STATE_ENDED) {
            holder.playbackEnded = true;
            // Any job left from an earlier end gets cancel(null) before the field is replaced, so
            // endJob refers to the task started most recently.
            Job endJob = holder.endJob;
            if (endJob != null) {
                endJob.cancel(null);
            }
            holder.endJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackEndedTask(holder, null));
        }
    }
}
