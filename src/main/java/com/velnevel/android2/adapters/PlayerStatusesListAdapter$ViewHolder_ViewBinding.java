/*
 * Finds the status row's single text view by id and stores it in
 * PlayerStatusesListAdapter.ViewHolder; unbind clears it and throws if called twice, and a missing
 * or mistyped view fails with an exception naming the field.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayerStatusesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayerStatusesListAdapter.ViewHolder target;

  @UiThread
  public PlayerStatusesListAdapter$ViewHolder_ViewBinding(PlayerStatusesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerStatusesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
  }
}
