package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client proxy that sends calls over the binder held by zza.
 */
public final class zzd extends zza implements zzf {

    @Override
    public final String a() throws RemoteException {
        // The reply carries one string; it is read before the reply is recycled.
        Parcel transactForReply = g(1, f());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final boolean v(boolean flag) throws RemoteException {
        Parcel createRequestParcel = f();
        zzc.a(createRequestParcel, true);
        Parcel transactForReply = g(2, createRequestParcel);
        // Read before recycle; the parcel is invalid afterwards.
        boolean result = zzc.b(transactForReply);
        transactForReply.recycle();
        return result;
    }

    zzd(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
