/*
 * Saves and restores StatActivity's current Stat, its list of completed entries and its added flag
 * in a Bundle through the shared Helper, under keys that start with this class's name. save writes
 * the superclass state first and restore reads it last. A null Bundle leaves all three fields
 * untouched.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Stat;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StatActivity$$Icepick<T extends com.velnevel.android2.activities.StatActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.StatActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mStat = (Stat) H.getParcelable(state, "mStat");
    target.mCompletedStats = H.getParcelableArrayList(state, "mCompletedStats");
    target.mStatAdded = H.getBoolean(state, "mStatAdded");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mStat", target.mStat);
    H.putParcelableArrayList(state, "mCompletedStats", target.mCompletedStats);
    H.putBoolean(state, "mStatAdded", target.mStatAdded);
  }

}
