/*
 * Connects a MatchStatusesListAdapter.ViewHolder to its row layout. The constructor looks up three
 * text views and one image view by id and stores them in the holder's fields, and unbind sets them
 * back to null. ButterKnife.bind in the holder's constructor finds this class by its name.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class MatchStatusesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MatchStatusesListAdapter.ViewHolder target;

  public MatchStatusesListAdapter$ViewHolder_ViewBinding(MatchStatusesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the view to be present with the stated type; otherwise it raises an error
    // naming the quoted field.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    MatchStatusesListAdapter.ViewHolder target = this.target;
    // Unbinding twice fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.ivStatus = null;
  }
}
