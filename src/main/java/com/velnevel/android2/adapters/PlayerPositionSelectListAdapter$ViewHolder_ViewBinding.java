/*
 * Binds the position-name view of a position row to its holder field and clears it again on
 * unbind(); a second unbind() throws.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayerPositionSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayerPositionSelectListAdapter.ViewHolder target;

  public PlayerPositionSelectListAdapter$ViewHolder_ViewBinding(
      PlayerPositionSelectListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookup: construction fails if the row has no TextView with this id.
    target.tvPositionName = Utils.findRequiredViewAsType(source, R.id.tvPositionName, "field 'tvPositionName'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerPositionSelectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPositionName = null;
  }
}
