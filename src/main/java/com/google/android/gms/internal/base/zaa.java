package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class zaa implements IInterface {

    private final IBinder a;
    private final String b;

    protected final Parcel f() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.b);
        return obtain;
    }

    /**
     * Both request and reply are recycled on every path, including exceptions.
     */
    protected final void g(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.a.transact(i, parcel, obtain, 0);
                // Rethrows any exception the remote side wrote into the reply.
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable th) {
            // Checked exceptions such as RemoteException pass through undeclared.
            throw sneakyThrow(th);
        }
    }

    protected final void h(int i, Parcel parcel) {
        try {
            // Flag 1 is FLAG_ONEWAY: no reply parcel, and the call returns without waiting.
            this.a.transact(1, parcel, (Parcel) null, 1);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        } finally {
            parcel.recycle();
        }
    }

    protected zaa(IBinder iBinder, String str) {
        this.a = iBinder;
        this.b = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
