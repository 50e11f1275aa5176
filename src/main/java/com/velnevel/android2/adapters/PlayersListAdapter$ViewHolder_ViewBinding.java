/*
 * Finds the seven views of a selectable player row, namely the root, the checkbox, the photo, the
 * "no photo" label and three texts, by id and stores them in PlayersListAdapter.ViewHolder, which
 * ButterKnife.bind reaches from the holder constructor.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayersListAdapter.ViewHolder target;

  @UiThread
  public PlayersListAdapter$ViewHolder_ViewBinding(PlayersListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the layout lacks the id or holds
    // another view type there.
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
    PlayersListAdapter.ViewHolder target = this.target;
    // A second unbind throws; otherwise target is dropped first and all seven fields are nulled,
    // so the holder no longer refers to the row's views.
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
