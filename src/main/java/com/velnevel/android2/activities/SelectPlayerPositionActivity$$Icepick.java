/*
 * Keeps the activity's mPlayersPositions list in the instance-state Bundle as a parcelable array
 * list, saving after the superclass state and restoring before it.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SelectPlayerPositionActivity$$Icepick<T extends SelectPlayerPositionActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.SelectPlayerPositionActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Without a saved Bundle restore does nothing, including no superclass restore.
    if (state == null) return;
    target.mPlayersPositions = H.getParcelableArrayList(state, "mPlayersPositions");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mPlayersPositions", target.mPlayersPositions);
  }
}
