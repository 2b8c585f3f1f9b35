/*
 * Coroutine body that delivers an Exception captured earlier to an ErrorCallback and completes
 * with unit. create copies both captured values into an instance for the new continuation, and
 * invoke builds and runs it straight away.
 */
package app.media;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ErrorCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Exception $exception;
   public final Function1<Exception, Unit> $callback;

   public ErrorCallbackCoroutine(Function1<Exception, Unit> callback, Exception exception, Continuation continuation) {
      super(2, continuation);
      this.$callback = callback;
      this.$exception = exception;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ErrorCallbackCoroutine(this.$callback, this.$exception, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ErrorCallbackCoroutine)this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // The exception goes to the callback exactly as captured, without wrapping.
      this.$callback.invoke(this.$exception);
      return Unit.INSTANCE;
   }
}
