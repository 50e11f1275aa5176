/*
 * Finds the root layout and action text view in the given source view and stores them in the
 * ActionsListAdapter.ViewHolder fields, failing if either required view is missing; unbind later
 * nulls both fields.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class ActionsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActionsListAdapter.ViewHolder target;

  public ActionsListAdapter$ViewHolder_ViewBinding(ActionsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_row_action, "field 'rlRoot'", RelativeLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_row_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    ActionsListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvAction = null;
  }
}
