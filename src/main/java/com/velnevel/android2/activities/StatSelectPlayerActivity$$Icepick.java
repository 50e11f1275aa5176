/*
 * Saves and restores the four @State fields of StatSelectPlayerActivity to and from a Bundle,
 * through an Injector.Helper built with this class's name and a shared BUNDLERS map that nothing
 * here fills. save writes the superclass state first and then the fields. restore reads the fields
 * first and then hands on to the superclass.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StatSelectPlayerActivity$$Icepick<T extends StatSelectPlayerActivity>
    extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper helper =
      new Injector.Helper("com.velnevel.android2.activities.StatSelectPlayerActivity$$Icepick.",
          BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // onCreate passes a null bundle on first creation, so the fields keep their initial values,
    // for example mStatAdded stays false.
    if (state == null) {
      return;
    }
    target.mTestStats = helper.getParcelableArrayList(state, "mTestStats");
    target.mStat = (Stat) helper.getParcelable(state, "mStat");
    target.mTeam = (Team) helper.getParcelable(state, "mTeam");
    target.mStatAdded = helper.getBoolean(state, "mStatAdded");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putParcelableArrayList(state, "mTestStats", target.mTestStats);
    helper.putParcelable(state, "mStat", target.mStat);
    helper.putParcelable(state, "mTeam", target.mTeam);
    helper.putBoolean(state, "mStatAdded", target.mStatAdded);
  }
}
