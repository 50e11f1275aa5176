/*
 * Saves six PlayerQrStatusActivity fields into a Bundle and restores them from one, so they
 * survive the activity being recreated. save writes each field under its own name through HELPER,
 * and restore reads the same names back. Both chain to the Injector.Object parent, which is called
 * in the opposite order in each method.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Player;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class PlayerQrStatusActivity$$Icepick<T extends PlayerQrStatusActivity> extends Injector.Object<T> {
  private static final String BUNDLE_KEY = "com.velnevel.android2.activities.PlayerQrStatusActivity$$Icepick.";
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * Built once, from BUNDLE_KEY and the empty BUNDLERS map, and shared by every save and restore
   * call.
   */
  private static final Injector.Helper HELPER;
  static {
    HELPER = new Injector.Helper(BUNDLE_KEY, BUNDLERS);
  }

  @Override @SuppressWarnings("unchecked")
  public void restore(T target, Bundle state) {
    // With no saved state, as on a first launch, every field keeps its current value.
    if (state == null) {
      return;
    }
    // The boxed getters let a null Boolean or Long come back as null, while the primitive
    // mRequestWasRunning uses plain getBoolean.
    target.mIsTraining = HELPER.getBoxedBoolean(state, "mIsTraining");
    target.mPlayerId = HELPER.getBoxedLong(state, "mPlayerId");
    target.mMatchTrainingId = HELPER.getBoxedLong(state, "mMatchTrainingId");
    target.mPlayer = (Player) HELPER.getParcelable(state, "mPlayer");
    target.mRequestWasRunning = HELPER.getBoolean(state, "mRequestWasRunning");
    target.playerStatuses = HELPER.getParcelableArrayList(state, "playerStatuses");
    super.restore(target, state);
  }

  @Override @SuppressWarnings("unchecked")
  public void save(T target, Bundle state) {
    // Saving runs the parent first, while restore runs the parent last.
    super.save(target, state);
    HELPER.putBoxedBoolean(state, "mIsTraining", target.mIsTraining);
    HELPER.putBoxedLong(state, "mPlayerId", target.mPlayerId);
    HELPER.putBoxedLong(state, "mMatchTrainingId", target.mMatchTrainingId);
    HELPER.putParcelable(state, "mPlayer", target.mPlayer);
    HELPER.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
    HELPER.putParcelableArrayList(state, "playerStatuses", target.playerStatuses);
  }
}
