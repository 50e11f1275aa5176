package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zza implements IInterface {

    private final IBinder a;
    private final String b;

    protected final Parcel f() {
        Parcel obtain = Parcel.obtain();
        // The token must match the descriptor the remote side enforces before reading arguments.
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    /**
     * Always recycles the request; on success the caller owns the reply and must recycle it.
     */
    protected final Parcel g(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.a.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // The caller never receives the reply on failure, so it is recycled here.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected zza(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }
}
