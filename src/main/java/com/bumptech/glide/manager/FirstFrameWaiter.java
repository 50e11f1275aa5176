package com.bumptech.glide.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Watches activities until the first draw, then runs the one-time HardwareConfigState hook.
 */
final class FirstFrameWaiter implements FrameWaiter {

    /**
     * Weak keys let destroyed activities be collected; add() returning false stops a second
     * listener per activity.
     */
    final Set<Activity> a = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Volatile because it is set inside the posted Runnable and read by later a() calls.
     */
    volatile boolean b;

    @Override
    public void a(Activity activity) {
        // Once a frame has drawn, no more listeners are attached.
        if (b) {
            return;
        }
        if (!a.add(activity)) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnDrawListener drawListener =
                new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // Kept so the Runnable can detach this exact listener.
                        final ViewTreeObserver.OnDrawListener drawListener = this;
                        // removeOnDrawListener throws if called during onDraw, so removal happens
                        // in the Runnable.
                        Util.u(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        HardwareConfigState.getInstance().h();
                                        b = true;
                                        b(decorView, drawListener);
                                        a.clear();
                                    }
                                });
                    }
                };

        decorView
                .getViewTreeObserver()
                .addOnDrawListener(drawListener);
    }

    static void b(View v, ViewTreeObserver.OnDrawListener listener) {
        v.getViewTreeObserver().removeOnDrawListener(listener);
    }
}
