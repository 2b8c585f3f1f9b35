/*
 * Coroutine body that passes a captured int index to an fa.l_2 callback and completes with unit.
 * invoke creates a fresh instance bound to the given continuation and runs it immediately.
 */
package app.media;

import S9.z_2;

public final class IndexCallbackCoroutine extends Y9.i_2 implements fa.p_2 {
   public final fa.l_2 $callback;
   public final int $index;

   public IndexCallbackCoroutine(fa.l_2 callback, int index, W9.f_2 continuation) {
      super(2, continuation);
      this.$callback = callback;
      this.$index = index;
   }

   @Override
   public final W9.f_2 create(Object value, W9.f_2 continuation) {
      return new IndexCallbackCoroutine(this.$callback, this.$index, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((IndexCallbackCoroutine)this.create(scope, (W9.f_2) continuation)).invokeSuspend(z_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
      D6.b_2.z(result);
      // The callback takes an Object, so the index is boxed; new Integer always makes a fresh box
      // rather than reusing a cached one.
      Integer boxedIndex = new Integer(this.$index);
      this.$callback.invoke(boxedIndex);
      return z_2.a;
   }
}
