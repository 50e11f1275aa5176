/*
 * Looks up the five views of a player-with-photo list row in the inflated row view and stores them
 * in the fields of PlayerSelectWithPhotoListAdapter.ViewHolder, which ButterKnife.bind reaches
 * from the holder constructor; unbind clears them again.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class PlayerSelectWithPhotoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayerSelectWithPhotoListAdapter.ViewHolder target;

  @UiThread
  public PlayerSelectWithPhotoListAdapter$ViewHolder_ViewBinding(
      PlayerSelectWithPhotoListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks that id or holds
    // another view type there, so a layout change fails as soon as a row is created.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
    target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
    target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerSelectWithPhotoListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivPhoto = null;
    target.tvNoPhoto = null;
    target.tvPlayerName = null;
    target.tvPlayerPosition = null;
  }
}
