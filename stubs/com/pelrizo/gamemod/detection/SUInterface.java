/*
 * Stand-in for the root detector's AIDL interface to its SUService (outside code): checkSu()
 * answers whether the device has an su binary. Stub/Proxy as the AIDL compiler makes them.
 */
package com.pelrizo.gamemod.detection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SUInterface extends IInterface {
    boolean checkSu() throws RemoteException;

    abstract class Stub extends Binder implements SUInterface {
        private static final String DESCRIPTOR = "com.pelrizo.gamemod.detection.SUInterface";
        private static final int TRANSACTION_checkSu = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SUInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SUInterface ? (SUInterface) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_checkSu) {
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(checkSu() ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements SUInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean checkSu() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_checkSu, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
