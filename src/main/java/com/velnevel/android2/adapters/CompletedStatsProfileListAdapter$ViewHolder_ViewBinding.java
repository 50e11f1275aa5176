/*
 * Looks up the root layout, the name, last and best text views and the last and best image views
 * of a CompletedStatsProfileListAdapter.ViewHolder in the source view and stores each in its
 * field, failing if any required view is missing or of the wrong type. unbind nulls all six fields
 * and drops the holder reference.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class CompletedStatsProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompletedStatsProfileListAdapter.ViewHolder target;

  public CompletedStatsProfileListAdapter$ViewHolder_ViewBinding(CompletedStatsProfileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_row_completed_stats_profile, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stats_profile_name, "field 'tvName'", TextView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stats_profile_last, "field 'tvLast'", TextView.class);
    target.tvBest = Utils.findRequiredViewAsType(source, R.id.tv_row_completed_stats_profile_best, "field 'tvBest'", TextView.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.ivLast, "field 'ivLast'", ImageView.class);
    target.ivBest = Utils.findRequiredViewAsType(source, R.id.ivBest, "field 'ivBest'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompletedStatsProfileListAdapter.ViewHolder target = this.target;
    // Checking target before clearing it makes a second unbind throw IllegalStateException instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvName = null;
    target.tvLast = null;
    target.tvBest = null;
    target.ivLast = null;
    target.ivBest = null;
  }
}
