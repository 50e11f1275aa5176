/*
 * Saves and restores the activity's mRequestWasRunning flag in a Bundle, under a key built from
 * the helper's prefix, so an interrupted API key check can resume after the activity is recreated.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EnterApiKeyActivity$$Icepick<T extends EnterApiKeyActivity> extends Injector.Object<T> {

  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper helper = new Injector.Helper("com.velnevel.android2.activities.EnterApiKeyActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the flag keeps its default false.
    if (state == null) return;
    target.mRequestWasRunning = helper.getBoolean(state, "mRequestWasRunning");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
  }
}
