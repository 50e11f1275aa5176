/*
 * Ties the five views of a player row to the fields of its holder, finding each by id in the
 * inflated row. unbind() nulls them all, after which the holder reference is gone and a repeated
 * unbind() throws.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayerSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayerSelectListAdapter.ViewHolder target;

  public PlayerSelectListAdapter$ViewHolder_ViewBinding(PlayerSelectListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout lacking one of these ids or types fails at
    // construction.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerSelectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so that the check above catches the next call.
    this.target = null;

    target.rlRoot = null;
    target.ivPhoto = null;
    target.tvNoPhoto = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
  }
}
