/*
 * Deferred load step of the result screen, run on the main dispatcher by startLoadingIfReady:
 * starts the stored result video again.
 */
package screens;

import app.media.MediaPlayerStorage;

import com.milerio.animal.aimix.ui.fragments.ResultFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * A two-argument suspend block with no suspension point. invoke makes a new instance bound to the
 * same fragment through create, then calls invokeSuspend. invokeSuspend resumes the player held by
 * MediaPlayerStorage.lock's storage and returns Unit, so the block finishes in one step.
 */
public final class ResultLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResultFragment fragment;

    public ResultLoadTask(ResultFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResultLoadTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResultLoadTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed start result is rethrown here, before the player is touched.
        ResultKt.throwOnFailure(result);
        MediaPlayerStorage.lock.getStorage().resume();
        return Unit.INSTANCE;
    }
}
