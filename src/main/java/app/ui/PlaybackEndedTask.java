/*
 * Run on the main thread when a feed page's video has ended: clears playbackEnded and plays the
 * video again from the start, so each page loops until the user swipes on.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import screens.SlideItemFragment;

public final class PlaybackEndedTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SlideItemFragment $playerHolder;

    @SuppressWarnings("unchecked")
    public PlaybackEndedTask(SlideItemFragment playerHolder, Continuation<?> continuation) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, (Continuation<Object>) continuation);
        this.$playerHolder = playerHolder;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new PlaybackEndedTask(this.$playerHolder, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each call builds a fresh instance through create, bound to the same fragment, and runs
        // its body at once with Unit.
        return ((PlaybackEndedTask) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before the player is touched.
        ResultKt.throwOnFailure(result);
        SlideItemFragment holder = this.$playerHolder;
        holder.playbackEnded = false;
        ExoPlayer player = holder.player;
        // With no player, only the flag is reset.
        if (player != null) {
            // A player that has reached the end stays ended on play() alone, so it must first seek
            // back to position 0 of the current item.
            player.seekTo(0);
            player.play();
        }
        return Unit.INSTANCE;
    }
}
