/*
 * Releases the two players held by a PlayerHolder as one suspendable step. create binds a fresh
 * instance to the same holder and the given continuation, invoke builds one and runs it, and
 * invokeSuspend does the clearing.
 */
package app.ui;

import android.media.MediaPlayer;

public final class ReleasePlayerSuspend extends Y9.i_2 implements fa.p_2 {
    public final PlayerHolder $playerHolder;

    public ReleasePlayerSuspend(PlayerHolder playerHolder, W9.f_2 continuation) {
        super(2, continuation);
        this.$playerHolder = playerHolder;
    }

    @Override
    public final W9.f_2 create(Object obj, W9.f_2 continuation) {
        return new ReleasePlayerSuspend(this.$playerHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleasePlayerSuspend) create((ra.A_2) obj, (W9.f_2) obj2)).invokeSuspend(S9.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
        D6.b_2.z(obj);
        // Each reference is set to null right after it is used, so a later run, or any code that
        // reads the holder afterwards, finds null and skips that player instead of calling it
        // again.
        PlayerHolder holder = this.$playerHolder;
        z0.p_2 player = holder.player;
        if (player != null) {
            player.M();
        }
        holder.player = null;
        MediaPlayer mediaPlayer = holder.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        holder.mediaPlayer = null;
        return S9.z_2.a;
    }
}
