/*
 * Finds the row's root layout and action text view inside the given source view and stores them in
 * the ActionChildrenListAdapter.ViewHolder fields, failing if either required view is missing or
 * has the wrong type; unbind later clears both fields.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class ActionChildrenListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionChildrenListAdapter.ViewHolder target;

  public ActionChildrenListAdapter$ViewHolder_ViewBinding(ActionChildrenListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_row_action, "field 'rlRoot'", RelativeLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_row_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionChildrenListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvAction = null;
  }
}
