package com.google.android.gms.internal.base;

import com.google.android.gms.common.Feature;

public abstract class zav {

    public static final Feature a = new Feature("moduleinstall", 7L);
    /**
     * Array form of a, for callers that take a Feature list.
     */
    public static final Feature[] b = {a};
}
