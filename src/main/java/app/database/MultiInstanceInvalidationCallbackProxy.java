/*
 * Client-side Binder proxy that sends a list of changed table names to a remote receiver.
 * broadcastInvalidation packs the interface token and the names into a pooled Parcel and sends
 * them as transaction code 1 over the remote IBinder. That IBinder must be assigned before any
 * call.
 */
package app.database;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceInvalidationCallbackProxy implements InvalidationReceiver {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final void broadcastInvalidation(String[] tables) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(InvalidationReceiver.DESCRIPTOR);
         data.writeStringArray(tables);
         // One-way transaction, no reply parcel.
         this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
      } finally {
         // Recycling in finally returns the Parcel to its pool even when transact throws
         // RemoteException.
         data.recycle();
      }
   }
}
