/*
 * Looks up TeamActivity's views in the layout by id and assigns them to its fields. It also
 * attaches click listeners that call the add-player and generate-QR handlers. unbind reverses all
 * of this: it nulls the fields, detaches both listeners and drops the target. A second call to
 * unbind throws.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.velnevel.android2.R;

public class TeamActivity_ViewBinding implements Unbinder {
  private TeamActivity target;

  /**
   * Kept so that unbind can detach the QR button's click listener.
   */
  private View viewGenerateQrs;

  private View viewAdd;

  @UiThread
  public TeamActivity_ViewBinding(final TeamActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.RelativeLayout_Toolbar_GenerateQrs, "field 'rlToolbarGenerateQrs' and method 'onClickGenerateQrs'");
    target.rlToolbarGenerateQrs = Utils.castView(view, R.id.RelativeLayout_Toolbar_GenerateQrs, "field 'rlToolbarGenerateQrs'", RelativeLayout.class);
    viewGenerateQrs = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGenerateQrs();
      }
    });
    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.RecyclerView_Players, "field 'rvPlayers'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.TextView_NoData, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RelativeLayout_Add, "field 'rlAdd' and method 'onClickAddPlayer'");
    target.rlAdd = Utils.castView(view, R.id.RelativeLayout_Add, "field 'rlAdd'", RelativeLayout.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddPlayer();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.EditTextView_Search, "field 'etSearch'", EditText.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.CoordinatorLayout_Root, "field 'clRoot'", CoordinatorLayout.class);
    target.bnMain = Utils.findRequiredViewAsType(source, R.id.AHBottomNavigation_Main, "field 'bnMain'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of acting on
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlToolbarGenerateQrs = null;
    target.rvPlayers = null;
    target.tvNoData = null;
    target.rlAdd = null;
    target.etSearch = null;
    target.clRoot = null;
    target.bnMain = null;

    viewGenerateQrs.setOnClickListener(null);
    viewGenerateQrs = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
