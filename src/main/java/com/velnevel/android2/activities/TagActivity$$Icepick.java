/*
 * Copies TagActivity's saved fields into a Bundle and back: save writes each field under a key
 * equal to its name, and restore reads each of the same keys and assigns the value to the
 * activity. Both go through one static Helper built with a class-specific prefix and an empty
 * bundler map, so only typed Bundle reads and writes are used. The two key lists must stay in
 * step; a field written but not read is lost, and one read but never written gets the Bundle's
 * default.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.Analysis;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.MatchTraining;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * The T bound lets the same injector serve any subclass of TagActivity for these inherited fields.
 */
public class TagActivity$$Icepick<T extends TagActivity> extends Injector.Object<T> {
  /**
   * No custom bundlers are registered; each field uses a type the Bundle supports directly.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The prefix given to the helper keeps these keys apart from other entries in the same Bundle.
   */
  private static final Injector.Helper helper = new Injector.Helper("com.velnevel.android2.activities.TagActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means there is nothing to restore, so every field keeps its declared initial
    // value.
    if (state == null) {
      return;
    }
    // getParcelable gives a plain Parcelable, cast here to the field's type; a value of another
    // type under this key would throw ClassCastException.
    target.mMatch = (MatchTraining) helper.getParcelable(state, "mMatch");
    target.mTaggedActionsDownloaded = helper.getBoolean(state, "mTaggedActionsDownloaded");
    target.mAnalysis = (Analysis) helper.getParcelable(state, "mAnalysis");
    target.isTraining = helper.getBoolean(state, "isTraining");
    target.mTimeOfAllVideosInSeconds = helper.getLong(state, "mTimeOfAllVideosInSeconds");
    target.mTimeCurrentInMs = helper.getLong(state, "mTimeCurrentInMs");
    target.mCurrentPlayingVideoPos = helper.getInt(state, "mCurrentPlayingVideoPos");
    // getBoxedInt returns an Integer, so a null saved by putBoxedInt can come back as null rather
    // than 0, unlike the int mCurrentPlayingVideoPos above.
    target.mNextPlayingVideoPos = helper.getBoxedInt(state, "mNextPlayingVideoPos");
    target.mTaggingStatusesChanged = helper.getBoolean(state, "mTaggingStatusesChanged");
    target.mTaggingActionsNotSent = helper.getBoolean(state, "mTaggingActionsNotSent");
    // The list is assigned as read; its items keep whatever Parcelable types were saved.
    target.mPlayersHome = helper.getParcelableArrayList(state, "mPlayersHome");
    target.mTaggedActions = helper.getParcelableArrayList(state, "mTaggedActions");
    target.mIsTaggedEventsVisible = helper.getBoolean(state, "mIsTaggedEventsVisible");
    target.mBallPossessions = (BallPossession) helper.getParcelable(state, "mBallPossessions");
    target.mRequestWasRunning = helper.getBoolean(state, "mRequestWasRunning");
    target.mTaggingIsRunning = helper.getBoolean(state, "mTaggingIsRunning");
    target.mTaggingWasRunning = helper.getBoolean(state, "mTaggingWasRunning");
    target.shouldJump = helper.getBoolean(state, "shouldJump");
    target.mIsSidesSwitched = helper.getBoolean(state, "mIsSidesSwitched");
    target.mTaggingWasStarted = helper.getBoolean(state, "mTaggingWasStarted");
    // The tagging start and background times are kept as raw long millisecond values, restored
    // exactly as written.
    target.mTaggingStartInMs = helper.getLong(state, "mTaggingStartInMs");
    target.mTaggingTimeInBackgroundMs = helper.getLong(state, "mTaggingTimeInBackgroundMs");
    target.mTaggingTimeInBackgroundMsOnPause = helper.getLong(state, "mTaggingTimeInBackgroundMsOnPause");
    target.mTaggedActionToDeletePos = helper.getInt(state, "mTaggedActionToDeletePos");
    target.mNewTaggedAction = (Action) helper.getParcelable(state, "mNewTaggedAction");
    target.mNewTaggedActionName = helper.getString(state, "mNewTaggedActionName");
    // Boxed like mNextPlayingVideoPos, so a null time stays distinct from 0.
    target.mNewTaggedActionTime = helper.getBoxedLong(state, "mNewTaggedActionTime");
    target.mIsSelectPlayerVisible = helper.getBoolean(state, "mIsSelectPlayerVisible");
    target.mIsActionChildrenVisible = helper.getBoolean(state, "mIsActionChildrenVisible");
    target.mActionChildrenList = helper.getParcelableArrayList(state, "mActionChildrenList");
    target.mActionChildrenListWhich = helper.getInt(state, "mActionChildrenListWhich");
    // The parent injector restores after this class's fields; in save the parent writes first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The order of the put calls does not matter, since each value has its own key.
    super.save(target, state);
    helper.putParcelable(state, "mMatch", target.mMatch);
    helper.putBoolean(state, "mTaggedActionsDownloaded", target.mTaggedActionsDownloaded);
    helper.putParcelable(state, "mAnalysis", target.mAnalysis);
    helper.putBoolean(state, "isTraining", target.isTraining);
    helper.putLong(state, "mTimeOfAllVideosInSeconds", target.mTimeOfAllVideosInSeconds);
    helper.putLong(state, "mTimeCurrentInMs", target.mTimeCurrentInMs);
    helper.putInt(state, "mCurrentPlayingVideoPos", target.mCurrentPlayingVideoPos);
    // The boxed write keeps a null position readable as null by getBoxedInt.
    helper.putBoxedInt(state, "mNextPlayingVideoPos", target.mNextPlayingVideoPos);
    helper.putBoolean(state, "mTaggingStatusesChanged", target.mTaggingStatusesChanged);
    helper.putBoolean(state, "mTaggingActionsNotSent", target.mTaggingActionsNotSent);
    helper.putParcelableArrayList(state, "mPlayersHome", target.mPlayersHome);
    helper.putParcelableArrayList(state, "mTaggedActions", target.mTaggedActions);
    helper.putBoolean(state, "mIsTaggedEventsVisible", target.mIsTaggedEventsVisible);
    helper.putParcelable(state, "mBallPossessions", target.mBallPossessions);
    helper.putBoolean(state, "mRequestWasRunning", target.mRequestWasRunning);
    helper.putBoolean(state, "mTaggingIsRunning", target.mTaggingIsRunning);
    helper.putBoolean(state, "mTaggingWasRunning", target.mTaggingWasRunning);
    helper.putBoolean(state, "shouldJump", target.shouldJump);
    helper.putBoolean(state, "mIsSidesSwitched", target.mIsSidesSwitched);
    helper.putBoolean(state, "mTaggingWasStarted", target.mTaggingWasStarted);
    helper.putLong(state, "mTaggingStartInMs", target.mTaggingStartInMs);
    helper.putLong(state, "mTaggingTimeInBackgroundMs", target.mTaggingTimeInBackgroundMs);
    helper.putLong(state, "mTaggingTimeInBackgroundMsOnPause", target.mTaggingTimeInBackgroundMsOnPause);
    helper.putInt(state, "mTaggedActionToDeletePos", target.mTaggedActionToDeletePos);
    helper.putParcelable(state, "mNewTaggedAction", target.mNewTaggedAction);
    // The name may be null; Bundle.putString accepts null values.
    helper.putString(state, "mNewTaggedActionName", target.mNewTaggedActionName);
    helper.putBoxedLong(state, "mNewTaggedActionTime", target.mNewTaggedActionTime);
    helper.putBoolean(state, "mIsSelectPlayerVisible", target.mIsSelectPlayerVisible);
    helper.putBoolean(state, "mIsActionChildrenVisible", target.mIsActionChildrenVisible);
    // Saved with the same key restore reads, together with mActionChildrenListWhich below.
    helper.putParcelableArrayList(state, "mActionChildrenList", target.mActionChildrenList);
    helper.putInt(state, "mActionChildrenListWhich", target.mActionChildrenListWhich);
  }
}
