/*
 * Binder interface that carries only its descriptor, built with the same dollar-to-dot
 * replacement.
 */
package app.database;

import android.os.IInterface;

public interface InvalidationService extends IInterface {
   String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
}
