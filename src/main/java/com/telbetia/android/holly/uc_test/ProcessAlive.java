/*
 * Declares a one-method binder interface with both of its ends. Stub is what a service subclasses
 * to answer getProcessName. Proxy is what a client gets from asInterface to make the call. The
 * proxy writes the descriptor token and sends code FIRST_CALL_TRANSACTION. The stub checks the
 * token, runs the method, then writes a no-exception header and the string, which the proxy reads
 * back in that same order.
 */
package com.telbetia.android.holly.uc_test;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the guard service (ProtectProcessService) answers over its binding: the name of the
 * process it keeps alive. Written as the AIDL compiler would write it, so it works across
 * processes.
 */
public interface ProcessAlive extends IInterface {
    String getProcessName() throws RemoteException;

    abstract class Stub extends Binder implements ProcessAlive {
        private static final String DESCRIPTOR = "com.telbetia.android.holly.uc_test.ProcessAlive";
        static final int TRANSACTION_getProcessName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ProcessAlive asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process hands back the stub itself, so calls skip parceling.
            // Any other binder is wrapped in a Proxy.
            return local instanceof ProcessAlive ? (ProcessAlive) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getProcessName) {
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                String name = getProcessName();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            // Other codes, such as the framework's ping, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ProcessAlive {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProcessName, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of writeNoException.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
