/*
 * Binds StatActivity's three view fields to views under a root view, and sends taps on rlAdd to
 * onClickStatAdd through a debouncing listener. The rlAdd view is kept in its own field so unbind
 * can remove that listener after clearing the target's fields. Because the target is cleared on
 * the first unbind, a second call throws IllegalStateException.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class StatActivity_ViewBinding implements Unbinder {
  private StatActivity target;

  private View rlAddView;

  public StatActivity_ViewBinding(final StatActivity target, View source) {
    this.target = target;

    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rvPlayers, "field 'rvPlayers'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    // The view is found once as a plain View, so the same instance serves both the typed field and
    // the click listener.
    View view = Utils.findRequiredView(source, R.id.rlAdd, "field 'rlAdd' and method 'onClickStatAdd'");
    target.rlAdd = Utils.castView(view, R.id.rlAdd, "field 'rlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStatAdd();
      }
    });
  }

  @Override
  public void unbind() {
    StatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayers = null;
    target.tvNoData = null;
    target.rlAdd = null;

    // The listener is removed because it holds the target activity.
    rlAddView.setOnClickListener(null);
    rlAddView = null;
  }
}
