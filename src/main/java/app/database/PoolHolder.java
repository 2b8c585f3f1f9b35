/*
 * Abstract CoroutineContext.Key type sharing one static Function1, created once at class load, that
 * casts a context element to CoroutineDispatcher (null for any other element).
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
