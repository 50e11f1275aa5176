/*
 * Connects StatSelectTeamActivity's five view fields to the views with matching ids in the given
 * root view. Each lookup is required, so a missing view or one of the wrong type stops the binding
 * with an exception naming the field. unbind nulls the same five fields and clears the stored
 * activity, so it may be called only once.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.velnevel.android2.R;

public class StatSelectTeamActivity_ViewBinding implements Unbinder {
  private StatSelectTeamActivity target;

  @UiThread
  public StatSelectTeamActivity_ViewBinding(StatSelectTeamActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or if it is not a RecyclerView.
    target.rvTeams = Utils.findRequiredViewAsType(source, R.id.rv_team_players, "field 'rvTeams'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_team_no_players, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", CoordinatorLayout.class);
    target.bnMain = Utils.findRequiredViewAsType(source, R.id.bn_main_bottom_navigation, "field 'bnMain'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatSelectTeamActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.rvTeams = null;
    target.tvNoData = null;
    target.etSearch = null;
    target.clRoot = null;
    target.bnMain = null;
  }
}
