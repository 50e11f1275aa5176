/*
 * Saves and restores SplashActivity's three boolean @State flags in a Bundle through the shared
 * Helper, each under a key that starts with this class's name. save writes the superclass state
 * first and restore reads it last.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity$$Icepick<T extends com.velnevel.android2.activities.SplashActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.SplashActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, as on a fresh start, the fields keep their declared defaults (true,
    // false, false).
    if (state == null) return;
    target.mStartActivity = H.getBoolean(state, "mStartActivity");
    target.mIsBackPressed = H.getBoolean(state, "mIsBackPressed");
    target.mIsWaiterAsyncTaskFinished = H.getBoolean(state, "mIsWaiterAsyncTaskFinished");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mStartActivity", target.mStartActivity);
    H.putBoolean(state, "mIsBackPressed", target.mIsBackPressed);
    H.putBoolean(state, "mIsWaiterAsyncTaskFinished", target.mIsWaiterAsyncTaskFinished);
  }

}
