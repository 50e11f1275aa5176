/*
 * Fills TrainingsFragment's four bound view fields from a layout by id, failing when a view is
 * missing or of the wrong type, and sets them back to null on unbind.
 */
package com.velnevel.android2.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

public class TrainingsFragment_ViewBinding implements Unbinder {
  private TrainingsFragment fragment;

  public TrainingsFragment_ViewBinding(TrainingsFragment fragment, View source) {
    this.fragment = fragment;
    // findRequiredViewAsType looks up each id in source and casts it; the quoted field name
    // appears in its error message.
    fragment.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    fragment.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    fragment.csrlTrainings = Utils.findRequiredViewAsType(source, R.id.csrl_trainings, "field 'csrlTrainings'", CustomSwipeRefreshLayout.class);
    fragment.rvTrainings = Utils.findRequiredViewAsType(source, R.id.rv_trainings, "field 'rvTrainings'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrainingsFragment target = this.fragment;
    // A second unbind throws, because the first sets fragment to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    target.tvNoData = null;
    target.etSearch = null;
    target.csrlTrainings = null;
    target.rvTrainings = null;

  }
}
