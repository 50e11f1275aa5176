/*
 * Saves the fragment's mRequestWasRunning flag into a Bundle and reads it back, under a key the
 * helper builds from its prefix and the field name. Save writes after the parent injector; restore
 * reads before it and does nothing on a null bundle.
 */
package com.velnevel.android2.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MatchesFragment$$Icepick<T extends MatchesFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.fragments.MatchesFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mRequestWasRunning = H.getBoolean(state, "mRequestWasRunning");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
  }
}
