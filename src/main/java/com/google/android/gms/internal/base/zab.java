package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zab extends Binder implements IInterface {

    protected abstract boolean Z(int i, Parcel parcel, Parcel reply, int flags);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // 16777215 is LAST_CALL_TRANSACTION; higher codes are system transactions Binder handles
        // first.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, reply, flags)) {
                return true;
            }
        } else {
            // App codes must carry the matching interface token; enforceInterface throws
            // SecurityException otherwise.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return Z(i, parcel, reply, flags);
    }

    protected zab(String str) {
        // Registers itself so queryLocalInterface returns this object in-process.
        attachInterface(this, str);
    }
}
