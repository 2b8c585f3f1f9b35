/*
 * Coroutine body that reports a fixed failure to an ErrorCallback: running it passes a new
 * Exception with a MediaStore-entry message to the callback and completes with unit. create copies
 * the captured callback into a fresh instance for each continuation, and invoke builds and runs
 * that instance at once.
 */
package app.media;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MediaStoreFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1<Exception, Unit> $callback;

   public MediaStoreFailureCoroutine(Function1<Exception, Unit> callback, Continuation continuation) {
      super(2, continuation);
      this.$callback = callback;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new MediaStoreFailureCoroutine(this.$callback, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((MediaStoreFailureCoroutine)this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      this.$callback.invoke(new Exception("Failed to create MediaStore entry"));
      return Unit.INSTANCE;
   }
}
