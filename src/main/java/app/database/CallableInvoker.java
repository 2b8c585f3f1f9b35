/*
 * Coroutine body that runs a captured Callable and returns its value as the coroutine result,
 * letting any exception escape to the caller unchanged. create copies the callable into a fresh
 * instance for each new continuation, and invoke builds that instance and runs it at once with the
 * unit value.
 */
package app.database;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.concurrent.Callable;

public final class CallableInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Callable $callable;

    public CallableInvoker(Callable callable, Continuation continuation) {
        super(2, continuation);
        this.$callable = callable;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CallableInvoker(this.$callable, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CallableInvoker) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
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
