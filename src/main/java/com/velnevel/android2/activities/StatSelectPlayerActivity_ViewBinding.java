/*
 * Binds the six view fields of StatSelectPlayerActivity to views looked up by id under the given
 * source view, and clears them again. The constructor uses findRequiredViewAsType for each id, so
 * it fails if a view is missing or has another type. unbind drops the target reference before
 * nulling the fields, so it works only once.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.velnevel.android2.R;

public class StatSelectPlayerActivity_ViewBinding implements Unbinder {
  private StatSelectPlayerActivity target;

  public StatSelectPlayerActivity_ViewBinding(StatSelectPlayerActivity target, View source) {
    this.target = target;

    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rv_players, "field 'rvPlayers'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.bnMain = Utils.findRequiredViewAsType(source, R.id.bn_main, "field 'bnMain'", AHBottomNavigation.class);
  }

  @Override
  public void unbind() {
    StatSelectPlayerActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayers = null;
    target.tvNoData = null;
    target.etSearch = null;
    target.rlLoading = null;
    target.clRoot = null;
    target.bnMain = null;
  }
}
