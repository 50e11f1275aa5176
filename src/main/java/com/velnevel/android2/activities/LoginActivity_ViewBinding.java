/*
 * Looks up the login screen's views in the given root and writes them into the activity's fields.
 * It wires the player check box to onCheckChangedIsPlayer and the login button to onClickLogin.
 * The views that carry listeners are also kept here, so that unbind, which may run only once, can
 * detach those listeners and null every field it set.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

/**
 * Binds the activity's views and its handlers, and clears them again on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so that unbind can remove the check-change listener.
   */
  private View isPlayerView;

  private View loginView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another type; the quoted
    // text names the field in that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.login_rl_root, "field 'llRoot'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.login_et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_cb_playerlogin, "field 'cbPlayer' and method 'onCheckChangedIsPlayer'");
    target.cbPlayer = Utils.castView(view, R.id.login_cb_playerlogin, "field 'cbPlayer'", CheckBox.class);
    isPlayerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckChangedIsPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_b_login, "field 'bLogin' and method 'onClickLogin'");
    target.bLogin = Utils.castView(view, R.id.login_b_login, "field 'bLogin'", Button.class);
    loginView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap calls onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.etEmail = null;
    target.etPassword = null;
    target.cbPlayer = null;
    target.bLogin = null;

    ((CompoundButton) isPlayerView).setOnCheckedChangeListener(null);
    isPlayerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
