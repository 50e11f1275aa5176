/*
 * Wires the views of ShareSelectPlayersActivity to its fields and routes clicks on the share row
 * to onClickShare. unbind undoes both and may be called only once.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class ShareSelectPlayersActivity_ViewBinding implements Unbinder {
  private com.velnevel.android2.activities.ShareSelectPlayersActivity target;

  private View shareView;

  public ShareSelectPlayersActivity_ViewBinding(final com.velnevel.android2.activities.ShareSelectPlayersActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the given type under its id, or binding fails with the
    // quoted field name in the message.
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShareSelectPlayers, "field 'tvShare'", TextView.class);
    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rvShareSelectPlayers, "field 'rvPlayers'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoDataShareSelectPlayers, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearchShareSelectPlayers, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rlShare, "method 'onClickShare'");
    shareView = view;
    // The debouncing listener ignores a click that comes right after another, so one tap cannot
    // start the share screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShare();
      }
    });
  }

  @Override
  public void unbind() {
    com.velnevel.android2.activities.ShareSelectPlayersActivity target = this.target;
    // A second unbind finds target already null and throws, which marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.rvPlayers = null;
    target.tvNoData = null;
    target.etSearch = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
