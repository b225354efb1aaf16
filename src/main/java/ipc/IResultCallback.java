/*
 * Defines a one-way callback across processes that carries a result code and an optional Bundle.
 * Stub is the receiving side: it registers itself under DESCRIPTOR, unpacks incoming transactions
 * and calls onResult. Proxy is the sending side, used when the binder lives in another process,
 * and writes the same fields in the same order. Both sides must agree on that order and on the
 * transaction code.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface a {@link CallbackReceiver} carries across processes; results are sent one way.
 */
public interface IResultCallback extends IInterface {

    void onResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements IResultCallback {
        private static final String DESCRIPTOR = "ipc.IResultCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Lets queryLocalInterface find this object by DESCRIPTOR, which is how asInterface
            // skips the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local stub when the binder lives in this process, else a proxy that forwards
         * the calls to it.
         */
        public static IResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IResultCallback) {
                return (IResultCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // Rejects a parcel written for another interface. The token is the first thing the
                // proxy writes.
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                // The 0 or 1 flag from the proxy says whether a Bundle follows, so a null Bundle
                // arrives as null.
                Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(resultCode, resultData);
                return true;
            }
            // Other codes, including the system's own, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver. No reply parcel is
                    // passed, and exceptions thrown in onResult do not come back to the sender.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
