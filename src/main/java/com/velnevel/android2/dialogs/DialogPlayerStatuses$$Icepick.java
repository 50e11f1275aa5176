/*
 * Saves and restores the selected positions, the player name and the status list of a
 * DialogPlayerStatuses through a Bundle, so the dialog can be rebuilt with the same data. The
 * status list is stored as a parcelable list, so PlayerStatus must be Parcelable. The superclass
 * injector is saved before these fields and restored after them.
 */
package com.velnevel.android2.dialogs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DialogPlayerStatuses$$Icepick<T extends DialogPlayerStatuses> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper helper = new Injector.Helper("com.velnevel.android2.dialogs.DialogPlayerStatuses$$Icepick.", BUNDLERS);

  @Override public void restore(T target, @Nullable Bundle state) {
    // A null bundle leaves the values from setData untouched.
    if (state == null) return;
    target.mPositions = helper.getIntegerArrayList(state, "mPositions");
    target.mPlayerName = helper.getString(state, "mPlayerName");
    target.mPlayerStatusesList = helper.getParcelableArrayList(state, "mPlayerStatusesList");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putIntegerArrayList(state, "mPositions", target.mPositions);
    helper.putString(state, "mPlayerName", target.mPlayerName);
    helper.putParcelableArrayList(state, "mPlayerStatusesList", target.mPlayerStatusesList);
  }
}
