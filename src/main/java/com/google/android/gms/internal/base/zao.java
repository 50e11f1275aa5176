package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public abstract class zao extends ContextCompat {

    public static Intent q(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.a()) {
            // Uses the registerReceiver overload that takes flags; the other branch uses the
            // flagless one.
            return context.registerReceiver(broadcastReceiver, intentFilter, true != zan.a() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
