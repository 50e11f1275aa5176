/*
 * Binds the fragment's four view fields to the views with the matching ids inside the given root
 * view. findRequiredViewAsType throws when a view is missing or has another type, so binding fails
 * at once instead of leaving a null field. The binding keeps the fragment until unbind, which sets
 * the view fields and its own target back to null.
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

public class MatchesFragment_ViewBinding implements Unbinder {
  private MatchesFragment target;

  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_matches_no_data, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.csrlMatches = Utils.findRequiredViewAsType(source, R.id.srl_matches, "field 'csrlMatches'", CustomSwipeRefreshLayout.class);
    target.rvMatches = Utils.findRequiredViewAsType(source, R.id.rv_matches, "field 'rvMatches'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatchesFragment target = this.target;
    // Calling unbind a second time throws. The fragment unbinds only in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.etSearch = null;
    target.csrlMatches = null;
    target.rvMatches = null;
  }
}
