/*
 * Saves and restores the two @State fields of StatSelectTeamActivity, the selected stat and
 * whether a stat was added, to and from the activity's state Bundle. It does this through the
 * shared helper H, which holds this class's name string and the bundler map. restore runs when the
 * activity is recreated, and save runs when its state is written out.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Stat;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StatSelectTeamActivity$$Icepick<T extends StatSelectTeamActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.StatSelectTeamActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so mStat and mStatAdded keep whatever values
    // they already hold.
    if (state == null) {
      return;
    }
    target.mStat = H.getParcelable(state, "mStat");
    target.mStatAdded = H.getBoolean(state, "mStatAdded");
    // The superclass restores its own state after this class's fields are read, while save below
    // writes the superclass state first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mStat", target.mStat);
    H.putBoolean(state, "mStatAdded", target.mStatAdded);
  }
}
