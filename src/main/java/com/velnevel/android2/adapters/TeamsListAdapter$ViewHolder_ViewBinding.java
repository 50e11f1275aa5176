/*
 * Attaches the four row views of a team ViewHolder from an inflated row and later detaches them.
 * The constructor fills the holder's fields by id and type, and unbind nulls them and works only
 * once.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class TeamsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamsListAdapter.ViewHolder holder;

  public TeamsListAdapter$ViewHolder_ViewBinding(TeamsListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if the row lacks that id or the view has
    // another type.
    holder.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    holder.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivThumbnail'", ImageView.class);
    holder.tvNoThumbnail = Utils.findRequiredViewAsType(source, R.id.tv_row_team_no_thumbnail, "field 'tvNoThumbnail'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_row_team_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamsListAdapter.ViewHolder holder = this.holder;
    // Clearing the holder reference first makes a second unbind throw.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.llRoot = null;
    holder.ivThumbnail = null;
    holder.tvNoThumbnail = null;
    holder.tvName = null;
  }
}
