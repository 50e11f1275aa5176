/*
 * Copies the activity's six @State fields into a Bundle and back, so the chosen team, match type,
 * home flag, time and request flags survive recreation. save writes each field under its own key
 * and restore reads those same keys, so a key renamed in one method must be renamed in the other.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.MatchType;
import com.velnevel.android2.model.Team;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CreateEventActivity$$Icepick<T extends CreateEventActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.CreateEventActivity$$Icepick.", BUNDLERS);

  @Override
  @SuppressWarnings("unchecked")
  public void restore(T target, Bundle state) {
    // With no saved state the fields keep their declared defaults; for example, mTime stays 0 and
    // the date shows dashes.
    if (state == null) return;
    target.mTeam = H.getParcelable(state, "mTeam");
    target.mMatchType = H.getParcelable(state, "mMatchType");
    target.isHome = H.getBoolean(state, "isHome");
    target.mTime = H.getLong(state, "mTime");
    target.mRequestWasRunning = H.getBoolean(state, "mRequestWasRunning");
    target.mIsTraining = H.getBoolean(state, "mIsTraining");
    super.restore(target, state);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void save(T target, Bundle state) {
    // The superclass state is written first, and restore mirrors this by calling super last.
    super.save(target, state);
    H.putParcelable(state, "mTeam", target.mTeam);
    H.putParcelable(state, "mMatchType", target.mMatchType);
    H.putBoolean(state, "isHome", target.isHome);
    H.putLong(state, "mTime", target.mTime);
    H.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
    H.putBoolean(state, "mIsTraining", target.mIsTraining);
  }
}
