/*
 * Connects StatsFragment's four view fields to the views with matching ids in an inflated layout,
 * and later clears them. The constructor looks up all four views at once; unbind nulls the fields
 * and forgets the fragment.
 */
package com.velnevel.android2.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

public class StatsFragment_ViewBinding implements Unbinder {
  private StatsFragment target;

  @UiThread
  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup throw with the field name in the
    // message.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.fragment_stats_tv_no_data, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.fragment_stats_et_search, "field 'etSearch'", EditText.class);
    target.csrlStats = Utils.findRequiredViewAsType(source, R.id.fragment_stats_csrl, "field 'csrlStats'", CustomSwipeRefreshLayout.class);
    target.rvStats = Utils.findRequiredViewAsType(source, R.id.fragment_stats_rv, "field 'rvStats'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.etSearch = null;
    target.csrlStats = null;
    target.rvStats = null;
  }
}
