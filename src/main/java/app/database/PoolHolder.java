/*
 * Abstract coroutine-context key type sharing one static lookup, created once at class load, that
 * passes a dispatcher element through and gives null for any other element.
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
