/*
 * Releases the two players held by a SlideItemFragment as one suspendable step. create binds a
 * fresh instance to the same holder and the given continuation, invoke builds one and runs it, and
 * invokeSuspend does the clearing.
 */
package app.ui;

import android.media.MediaPlayer;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import screens.SlideItemFragment;

public final class ReleasePlayerSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SlideItemFragment $playerHolder;

    public ReleasePlayerSuspend(SlideItemFragment playerHolder, Continuation continuation) {
        super(2, continuation);
        this.$playerHolder = playerHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReleasePlayerSuspend(this.$playerHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReleasePlayerSuspend) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Each reference is set to null right after it is used, so a later run, or any code that
        // reads the holder afterwards, finds null and skips that player instead of calling it
        // again.
        SlideItemFragment holder = this.$playerHolder;
        ExoPlayer player = holder.player;
        if (player != null) {
            player.release();
        }
        holder.player = null;
        MediaPlayer mediaPlayer = holder.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        holder.mediaPlayer = null;
        return Unit.INSTANCE;
    }
}
