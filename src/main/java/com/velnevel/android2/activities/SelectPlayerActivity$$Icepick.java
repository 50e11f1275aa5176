/*
 * Saves and restores the activity's mPlayersList through the instance-state Bundle as a parcelable
 * array list, calling the superclass injector after restore and before save.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectPlayerActivity$$Icepick<T extends SelectPlayerActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.SelectPlayerActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means no saved state, so the list field is left untouched.
    if (state == null) return;
    target.mPlayersList = H.getParcelableArrayList(state, "mPlayersList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mPlayersList", target.mPlayersList);
  }
}
