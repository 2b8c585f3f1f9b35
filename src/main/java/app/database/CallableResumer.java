/*
 * Coroutine body that runs a captured Callable and hands the outcome to a separate ra.k
 * continuation instead of returning it. A value resumes that continuation directly. A thrown
 * exception is first passed through D6.b_2.i, so failures also reach the waiting side rather than
 * escaping this coroutine.
 */
package app.database;

import java.util.concurrent.Callable;

public final class CallableResumer extends Y9.i_2 implements fa.p_2 {
    public final Callable $callable;
    public final ra.k $continuation;

    public CallableResumer(Callable callable, ra.k continuation, W9.f_2 completion) {
        super(2, completion);
        this.$callable = callable;
        this.$continuation = continuation;
    }

    @Override
    public final W9.f_2 create(Object value, W9.f_2 completion) {
        return new CallableResumer(this.$callable, this.$continuation, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CallableResumer callableResumer = (CallableResumer) create(scope, (W9.f_2) completion);
        S9.z_2 unit = S9.z_2.a;
        callableResumer.invokeSuspend(unit);
        // The callable's result never comes back through invoke, which always returns unit because
        // the outcome goes to $continuation.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ra.k continuation = this.$continuation;
        X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
        D6.b_2.z(result);
        try {
            continuation.resumeWith(this.$callable.call());
        } catch (Throwable e) {
            continuation.resumeWith(D6.b_2.i(e));
        }
        return S9.z_2.a;
    }
}
