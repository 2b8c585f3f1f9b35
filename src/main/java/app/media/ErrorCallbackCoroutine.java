/*
 * Coroutine body that delivers an Exception captured earlier to an ErrorCallback and completes
 * with unit. create copies both captured values into an instance for the new continuation, and
 * invoke builds and runs it straight away.
 */
package app.media;

import app.ui.ErrorCallback;

import S9.z_2;

public final class ErrorCallbackCoroutine extends Y9.i_2 implements fa.p_2 {
   public final Exception $it;
   public final ErrorCallback $callback;

   public ErrorCallbackCoroutine(ErrorCallback callback, Exception exception, W9.f_2 continuation) {
      super(2, continuation);
      this.$callback = callback;
      this.$it = exception;
   }

   @Override
   public final W9.f_2 create(Object value, W9.f_2 continuation) {
      return new ErrorCallbackCoroutine(this.$callback, this.$it, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ErrorCallbackCoroutine)this.create(scope, (W9.f_2) continuation)).invokeSuspend(z_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      X9.a_2 suspended = X9.a_2.COROUTINE_SUSPENDED;
      D6.b_2.z(result);
      // The exception goes to the callback exactly as captured, without wrapping.
      this.$callback.invoke(this.$it);
      return z_2.a;
   }
}
