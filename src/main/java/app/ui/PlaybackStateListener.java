/*
 * Watches playback state for a PlayerHolder and, only while endListenerEnabled is set and the end
 * state arrives, marks playback as ended and starts a PlaybackEndedTask.
 */
package app.ui;

public final class PlaybackStateListener implements q0.E_2 {
    public final PlayerHolder $playerHolder;

    public PlaybackStateListener(PlayerHolder playerHolder) {
        this.$playerHolder = playerHolder;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerHolder holder = this.$playerHolder;
        // State 4 means playback has reached the end.
        if (holder.endListenerEnabled && playbackState == 4) {
            holder.playbackEnded = true;
            // Any job left from an earlier end gets a(null) before the field is replaced, so
            // endJob refers to the task started most recently.
            ra.m0_2 endJob = holder.endJob;
            if (endJob != null) {
                endJob.a(null);
            }
            za.e_2 dispatcher = ra.L_2.a;
            holder.endJob = ra.C_2.v(ra.C_2.b(xa.o_2.a), null, null, new PlaybackEndedTask(holder, null), 3);
        }
    }
}
