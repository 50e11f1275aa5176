/*
 * Saves and restores the six @State fields of ShareSelectPlayersActivity to and from a Bundle,
 * each under its own field name, through one shared Injector.Helper. On save the superclass
 * injector writes first, and on restore it runs last.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ShareSelectPlayersActivity$$Icepick<T extends com.velnevel.android2.activities.ShareSelectPlayersActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.ShareSelectPlayersActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the activity's fields keep their initial
    // values.
    if (state == null) {
      return;
    }
    target.mTeam = H.getParcelable(state, "mTeam");
    target.mPlayers = H.getParcelableArrayList(state, "mPlayers");
    target.mPlayersToShow = H.getParcelableArrayList(state, "mPlayersToShow");
    target.mShareObject = H.getString(state, "mShareObject");
    target.mShareTarget = H.getBoxedLong(state, "mShareTarget");
    target.mSelectedPlayersEmails = H.getStringArrayList(state, "mSelectedPlayersEmails");
    // Restoring the superclass injector after this class's fields mirrors save, which writes the
    // superclass state before them.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mTeam", target.mTeam);
    H.putParcelableArrayList(state, "mPlayers", target.mPlayers);
    H.putParcelableArrayList(state, "mPlayersToShow", target.mPlayersToShow);
    H.putString(state, "mShareObject", target.mShareObject);
    H.putBoxedLong(state, "mShareTarget", target.mShareTarget);
    H.putStringArrayList(state, "mSelectedPlayersEmails", target.mSelectedPlayersEmails);
  }
}
