package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Either method may throw RemoteException when the binder call fails.
 */
public interface zzf extends IInterface {
    String a() throws RemoteException;

    boolean v(boolean flag) throws RemoteException;
}
