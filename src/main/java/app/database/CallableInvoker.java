/*
 * Coroutine body that runs a captured Callable and returns its value as the coroutine result,
 * letting any exception escape to the caller unchanged. create copies the callable into a fresh
 * instance for each new continuation, and invoke builds that instance and runs it at once with the
 * unit value.
 */
package app.database;

import java.util.concurrent.Callable;

public final class CallableInvoker extends Y9.i_2 implements fa.p_2 {
    public final Callable $callable;

    public CallableInvoker(Callable callable, W9.f_2 continuation) {
        super(2, continuation);
        this.$callable = callable;
    }

    @Override
    public final W9.f_2 create(Object value, W9.f_2 continuation) {
        return new CallableInvoker(this.$callable, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CallableInvoker) create(scope, (W9.f_2) continuation)).invokeSuspend(S9.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
            D6.b_2.z(result);
            return this.$callable.call();
        } catch (Throwable e) {
            // The throw keyword only satisfies the compiler, because sneakyThrow always throws, so
            // checked exceptions from call propagate without being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
