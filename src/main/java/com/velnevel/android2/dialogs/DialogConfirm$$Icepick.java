/*
 * Copies the message and both button labels of a DialogConfirm into a Bundle and back, so the
 * dialog keeps its texts when rebuilt. DialogConfirm calls save from onSaveInstanceState and
 * restore from onViewCreated, through Icepick. The superclass injector runs before these fields on
 * save and after them on restore.
 */
package com.velnevel.android2.dialogs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DialogConfirm$$Icepick<T extends DialogConfirm> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper helper = new Injector.Helper("com.velnevel.android2.dialogs.DialogConfirm$$Icepick.", BUNDLERS);

  @Override public void restore(T target, @Nullable Bundle state) {
    // A null bundle means a first creation, so the fields keep whatever setData stored.
    if (state == null) return;
    target.mMessage = helper.getString(state, "mMessage");
    target.mConfirmText = helper.getString(state, "mConfirmText");
    target.mCancelText = helper.getString(state, "mCancelText");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "mMessage", target.mMessage);
    helper.putString(state, "mConfirmText", target.mConfirmText);
    helper.putString(state, "mCancelText", target.mCancelText);
  }
}
