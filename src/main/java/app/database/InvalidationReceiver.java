/*
 * Binder interface that receives table-invalidation broadcasts; its descriptor is built by turning
 * each dollar sign in the literal into a dot.
 */
package app.database;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationReceiver extends IInterface {
   String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

   void broadcastInvalidation(String[] tables) throws RemoteException;
}
