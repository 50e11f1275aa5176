/*
 * Saves a PlayerActivity's restorable fields into a Bundle and puts them back after the activity
 * is recreated. The activity's onSaveInstanceState and onCreate reach this class through the
 * Icepick library. Each field is written and read under a key equal to its own name through the
 * shared helper. Adding, renaming or removing a field therefore needs matching changes in both
 * save and restore.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Player;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * The generic bound lets subclasses of PlayerActivity reuse this injector. The fields it touches
 * must stay non-private and in this package, because it assigns them directly.
 */
public class PlayerActivity$$Icepick<T extends PlayerActivity> extends Injector.Object<T> {
  /**
   * No custom bundlers are added here, so the helper only sees an empty map.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper helper = new Injector.Helper("com.velnevel.android2.activities.PlayerActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, for example on first launch, every field keeps its initializer, such as
    // mTimeFrom = 0.
    if (state == null) {
      return;
    }
    target.mPlayer = (Player) helper.getParcelable(state, "mPlayer");
    target.mCurrentTab = helper.getInt(state, "mCurrentTab");
    target.mTimeFrom = helper.getLong(state, "mTimeFrom");
    target.mTimeTo = helper.getLong(state, "mTimeTo");
    target.mMatchStatuses = helper.getParcelableArrayList(state, "mMatchStatuses");
    target.mMatchStatusesLoading = helper.getBoolean(state, "mMatchStatusesLoading");
    target.mTrainingStatuses = helper.getParcelableArrayList(state, "mTrainingStatuses");
    target.mTrainingStatusesLoading = helper.getBoolean(state, "mTrainingStatusesLoading");
    target.mTests = helper.getParcelableArrayList(state, "mTests");
    target.mTestsLoading = helper.getBoolean(state, "mTestsLoading");
    target.mIsPlayer = helper.getBoolean(state, "mIsPlayer");
    target.mIsPlayerInfoVisible = helper.getBoolean(state, "mIsPlayerInfoVisible");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass saves first here, while restore calls it last.
    super.save(target, state);
    helper.putParcelable(state, "mPlayer", target.mPlayer);
    helper.putInt(state, "mCurrentTab", target.mCurrentTab);
    helper.putLong(state, "mTimeFrom", target.mTimeFrom);
    helper.putLong(state, "mTimeTo", target.mTimeTo);
    helper.putParcelableArrayList(state, "mMatchStatuses", target.mMatchStatuses);
    helper.putBoolean(state, "mMatchStatusesLoading", target.mMatchStatusesLoading);
    helper.putParcelableArrayList(state, "mTrainingStatuses", target.mTrainingStatuses);
    helper.putBoolean(state, "mTrainingStatusesLoading", target.mTrainingStatusesLoading);
    helper.putParcelableArrayList(state, "mTests", target.mTests);
    helper.putBoolean(state, "mTestsLoading", target.mTestsLoading);
    helper.putBoolean(state, "mIsPlayer", target.mIsPlayer);
    helper.putBoolean(state, "mIsPlayerInfoVisible", target.mIsPlayerInfoVisible);
  }
}
