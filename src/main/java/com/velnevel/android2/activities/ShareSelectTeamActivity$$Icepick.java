/*
 * Saves and restores the three @State fields of ShareSelectTeamActivity to and from a Bundle under
 * their field names. The team lists are not kept here; setUpList rebuilds them after recreation.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ShareSelectTeamActivity$$Icepick<T extends com.velnevel.android2.activities.ShareSelectTeamActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.velnevel.android2.activities.ShareSelectTeamActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle on first launch, mShareObject, mShareTarget and mSelectedPlayersEmails
    // keep their initial values.
    if (state == null) {
      return;
    }
    target.mShareObject = H.getString(state, "mShareObject");
    target.mShareTarget = H.getBoxedLong(state, "mShareTarget");
    target.mSelectedPlayersEmails = H.getStringArrayList(state, "mSelectedPlayersEmails");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mShareObject", target.mShareObject);
    H.putBoxedLong(state, "mShareTarget", target.mShareTarget);
    H.putStringArrayList(state, "mSelectedPlayersEmails", target.mSelectedPlayersEmails);
  }
}
