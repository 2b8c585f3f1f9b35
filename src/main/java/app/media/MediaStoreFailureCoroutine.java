/*
 * Coroutine body that reports a fixed failure to an ErrorCallback: running it passes a new
 * Exception with a MediaStore-entry message to the callback and completes with unit. create copies
 * the captured callback into a fresh instance for each continuation, and invoke builds and runs
 * that instance at once.
 */
package app.media;

import app.ui.ErrorCallback;

import S9.z_2;

public final class MediaStoreFailureCoroutine extends Y9.i_2 implements fa.p_2 {
   public final ErrorCallback $callback;

   public MediaStoreFailureCoroutine(ErrorCallback callback, W9.f_2 continuation) {
      super(2, continuation);
      this.$callback = callback;
   }

   @Override
   public final W9.f_2 create(Object value, W9.f_2 continuation) {
      return new MediaStoreFailureCoroutine(this.$callback, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((MediaStoreFailureCoroutine)this.create(scope, (W9.f_2) continuation)).invokeSuspend(z_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
      D6.b_2.z(result);
      this.$callback.invoke(new Exception("Failed to create MediaStore entry"));
      return z_2.a;
   }
}
