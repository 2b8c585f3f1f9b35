/*
 * Coroutine body that passes a captured int index to a Function1 callback and completes with unit.
 * invoke creates a fresh instance bound to the given continuation and runs it immediately.
 */
package app.media;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IndexCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $callback;
   public final int $index;

   public IndexCallbackCoroutine(Function1 callback, int index, Continuation continuation) {
      super(2, continuation);
      this.$callback = callback;
      this.$index = index;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new IndexCallbackCoroutine(this.$callback, this.$index, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((IndexCallbackCoroutine)this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // The callback takes an Object, so the index is boxed; new Integer always makes a fresh box
      // rather than reusing a cached one.
      Integer boxedIndex = new Integer(this.$index);
      this.$callback.invoke(boxedIndex);
      return Unit.INSTANCE;
   }
}
