/*
 * Attaches the four row views of a tagged-event ViewHolder from an inflated row, and later
 * detaches them. The constructor fills the holder's fields by id and type, and unbind nulls them,
 * working only once.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class TaggedEventsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaggedEventsListAdapter.ViewHolder holder;

  public TaggedEventsListAdapter$ViewHolder_ViewBinding(TaggedEventsListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an exception naming the field if the row has no view with that id or the
    // view has another type.
    holder.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
  }

  @Override
  public void unbind() {
    TaggedEventsListAdapter.ViewHolder holder = this.holder;
    // The holder reference is cleared before the fields, so a second unbind throws instead of
    // running again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rlRoot = null;
    holder.tvTime = null;
    holder.tvName = null;
    holder.tvTeam = null;
  }
}
