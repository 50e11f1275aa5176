/*
 * Copies the activity's mIsTraining flag into an instance-state Bundle on save and back onto the
 * activity on restore, with superclass state handled through the super calls.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectMatchTypeActivity$$Icepick<T extends SelectMatchTypeActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.SelectMatchTypeActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the field keeps its initializer value.
    if (state == null) return;
    target.mIsTraining = H.getBoolean(state, "mIsTraining");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mIsTraining", target.mIsTraining);
  }
}
