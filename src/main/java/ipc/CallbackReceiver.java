/*
 * Lets a result be sent back across processes through Binder. Writing the object to a parcel
 * attaches a LocalResultStub binder that routes incoming results to onResult, on the handler if
 * one is set. The copy read from that parcel in another process holds a proxy and forwards
 * sendResult calls to it. Subclasses override onResult to receive results.
 */
package ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Parcelable result callback. Results are forwarded to the remote binder it was
 * read with, or handed to {@link #onResult}, on the handler if one is set.
 */
public class CallbackReceiver implements Parcelable {

    /**
     * Null until this object is written to a parcel; in a copy read from a parcel, it is the proxy
     * to the writer's stub.
     */
    IResultCallback remote;
    /**
     * The parcel constructor sets handler to null and local to false, so an instance built from a
     * parcel takes the remote branch in sendResult.
     */
    final Handler handler;
    final boolean local;

    /**
     * Carries one result onto the handler's thread and calls onResult there.
     */
    class ReceiveTask implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ReceiveTask(int code, Bundle data) {
            this.resultCode = code;
            this.resultData = data;
        }

        @Override
        public void run() {
            CallbackReceiver.this.onResult(resultCode, resultData);
        }
    }

    /**
     * Binder endpoint in the writing process. Binder calls arrive on a binder thread, so posting
     * to the handler moves onResult onto the handler's thread.
     */
    class LocalResultStub extends IResultCallback.Stub {

        @Override
        public void onResult(int resultCode, Bundle resultData) {
            if (handler != null)
                handler.post(new ReceiveTask(resultCode, resultData));
            else
                CallbackReceiver.this.onResult(resultCode, resultData);
        }
    }

    protected void onResult(int resultCode, Bundle resultData) {

    }

    CallbackReceiver(Parcel p) {
        local = false;
        handler = null;
        remote = IResultCallback.Stub.asInterface(p.readStrongBinder());
    }

    public void sendResult(int resultCode, Bundle resultData) {
        if (local) {
            if (handler != null)
                handler.post(new ReceiveTask(resultCode, resultData));
            else
                onResult(resultCode, resultData);
        } else if (remote != null) {
            // RemoteException is thrown, for instance, when the receiving process has died;
            // nothing is retried or reported.
            try {
                remote.onResult(resultCode, resultData);
            } catch (RemoteException e) {
                // the result is dropped
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes create a single stub, so every parcel carries the same
        // binder. A copy that already holds a proxy passes that proxy on.
        synchronized (this) {
            if (remote == null) {
                remote = new LocalResultStub();
            }
            out.writeStrongBinder(remote.asBinder());
        }
    }

    public static final Parcelable.Creator<CallbackReceiver> CREATOR = new Parcelable.Creator<CallbackReceiver>() {
        @Override
        public CallbackReceiver createFromParcel(Parcel in) {
            // Rebuilds the sending side as a receiver backed by a proxy.
            return new CallbackReceiver(in);
        }

        @Override
        public CallbackReceiver[] newArray(int size) {
            return new CallbackReceiver[size];
        }
    };

}
