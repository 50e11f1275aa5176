/*
 * Saves and restores the activity's mRequestWasRunning flag in the state Bundle, under a key
 * prefixed with this class's name, and chains to the superclass injector for any other saved
 * state.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CreateTestActivity$$Icepick<T extends CreateTestActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.CreateTestActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the target keeps its default values.
    if (state == null) return;
    target.mRequestWasRunning = H.getBoolean(state, "mRequestWasRunning");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
  }
}
