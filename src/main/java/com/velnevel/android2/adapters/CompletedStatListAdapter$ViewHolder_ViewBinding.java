/*
 * Looks up the time, value and header text views of a CompletedStatListAdapter.ViewHolder in the
 * source view and stores them in its fields, failing on any missing required view; unbind nulls
 * all three fields.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class CompletedStatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompletedStatListAdapter.ViewHolder target;

  public CompletedStatListAdapter$ViewHolder_ViewBinding(CompletedStatListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stat_time, "field 'tvTime'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stat_value, "field 'tvValue'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stat_header, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CompletedStatListAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvValue = null;
    target.tvHeader = null;
  }
}
