/*
 * Connects a MatchStatisticsAdapter.ViewHolder to its row layout. The constructor looks up four
 * views in the inflated row by id and stores them in the holder's fields, and unbind clears those
 * fields again. ButterKnife.bind, called in the holder's constructor, finds this class by its
 * name.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class MatchStatisticsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MatchStatisticsAdapter.ViewHolder target;

  public MatchStatisticsAdapter$ViewHolder_ViewBinding(MatchStatisticsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type; the quoted field name appears in
    // the error raised when it does not.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRepeatCount = Utils.findRequiredViewAsType(source, R.id.tvRepeatCount, "field 'tvRepeatCount'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchStatisticsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvName = null;
    target.tvRepeatCount = null;
    target.tvHeader = null;
  }
}
