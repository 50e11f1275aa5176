/*
 * Saves the fragment's mDialogWaitShouldBeVisible flag into a Bundle and reads it back, under a
 * key prefixed with this class's name. The superclass restores and saves any further state.
 */
package com.velnevel.android2.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class StatsFragment$$Icepick<T extends com.velnevel.android2.fragments.StatsFragment> extends Injector.Object<T> {

  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.fragments.StatsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the target keeps its current field value.
    if (state == null) {
      return;
    }
    target.mDialogWaitShouldBeVisible = H.getBoolean(state, "mDialogWaitShouldBeVisible");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mDialogWaitShouldBeVisible", target.mDialogWaitShouldBeVisible);
  }
}
