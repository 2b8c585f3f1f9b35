/*
 * Abstract W9.i_2 type sharing one static m6.e_2, created once at class load with argument 16.
 */
package app.database;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class PoolHolder implements CoroutineContext.Key<CoroutineDispatcher> {
   public static final Function1<CoroutineContext.Element, CoroutineDispatcher> pool;

   static {
      pool = element -> element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
   }
}
