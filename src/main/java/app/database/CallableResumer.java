/*
 * Coroutine body that runs a captured Callable and hands the outcome to a separate
 * CancellableContinuation instead of returning it. A value resumes that continuation directly.
 * A thrown exception is first wrapped by ResultKt.createFailure, so failures also reach the
 * waiting side rather than escaping this coroutine.
 */
package app.database;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.Callable;

public final class CallableResumer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Callable $callable;
    public final CancellableContinuation $continuation;

    public CallableResumer(Callable callable, CancellableContinuation continuation, Continuation completion) {
        super(2, completion);
        this.$callable = callable;
        this.$continuation = continuation;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CallableResumer(this.$callable, this.$continuation, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CallableResumer callableResumer = (CallableResumer) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        callableResumer.invokeSuspend(unit);
        // The callable's result never comes back through invoke, which always returns unit because
        // the outcome goes to $continuation.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CancellableContinuation continuation = this.$continuation;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            continuation.resumeWith(this.$callable.call());
        } catch (Throwable e) {
            continuation.resumeWith(ResultKt.createFailure(e));
        }
        return Unit.INSTANCE;
    }
}
