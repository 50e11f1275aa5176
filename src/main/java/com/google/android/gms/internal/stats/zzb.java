package com.google.android.gms.internal.stats;

import java.io.Closeable;

public final class zzb implements Closeable {

    private static final zzb l = new zzb(false, null);

    /**
     * Both arguments are ignored; every call returns one shared instance whose close() does
     * nothing.
     */
    public static zzb g(boolean flag, zzc unused) {
        return l;
    }

    private zzb(boolean flag, zzd unused) {
    }

    @Override
    public final void close() {
    }
}
