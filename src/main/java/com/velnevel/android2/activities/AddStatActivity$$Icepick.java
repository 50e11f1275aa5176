/*
 * Copies AddStatActivity's saved fields into and out of a Bundle, under keys prefixed with this
 * class name, so the stat, team, player, chosen time and pending-request flag survive the activity
 * being recreated. save writes the parent class state first and then these fields; restore reads
 * these fields and then hands off to the parent.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

/**
 * Generated class from Icepick. Do not modify!
 */
public class AddStatActivity$$Icepick<T extends com.velnevel.android2.activities.AddStatActivity> extends Injector.Object<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.AddStatActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields keep their initial values: mTime stays 0
    // and the request flag stays false.
    if (state == null) {
      return;
    }
    target.mStat = (com.velnevel.android2.model.Stat) H.getParcelable(state, "mStat");
    target.mTeam = (com.velnevel.android2.model.Team) H.getParcelable(state, "mTeam");
    target.mPlayer = (com.velnevel.android2.model.Player) H.getParcelable(state, "mPlayer");
    target.mTime = H.getLong(state, "mTime");
    target.mRequestWasRunning = H.getBoolean(state, "mRequestWasRunning");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mStat", target.mStat);
    H.putParcelable(state, "mTeam", target.mTeam);
    H.putParcelable(state, "mPlayer", target.mPlayer);
    H.putLong(state, "mTime", target.mTime);
    H.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
  }
}
