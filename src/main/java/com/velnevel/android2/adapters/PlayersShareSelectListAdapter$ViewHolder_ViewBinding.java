/*
 * Connects the views of a player selection row to the fields of its view holder, and disconnects
 * them again. The constructor looks up each required view by id in the source view and stores it
 * with the declared type. unbind clears the references once and refuses a second call.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayersShareSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayersShareSelectListAdapter.ViewHolder target;

  public PlayersShareSelectListAdapter$ViewHolder_ViewBinding(
      PlayersShareSelectListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is not found in the source or
    // the view has another type, so the row layout must contain all seven ids.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.cbSelected = Utils.findRequiredViewAsType(source, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
    target.tvPlayerStatus = Utils.findRequiredViewAsType(source, R.id.tvPlayerStatus, "field 'tvPlayerStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayersShareSelectListAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call is caught here
    // and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.cbSelected = null;
    target.tvNoPhoto = null;
    target.ivPhoto = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
    target.tvPlayerStatus = null;
  }
}
