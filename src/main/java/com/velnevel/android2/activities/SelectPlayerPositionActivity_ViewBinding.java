/*
 * Binds the activity's no-data text and positions RecyclerView to their layout ids, and nulls both
 * fields on unbind.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class SelectPlayerPositionActivity_ViewBinding implements Unbinder {
  private SelectPlayerPositionActivity target;

  public SelectPlayerPositionActivity_ViewBinding(SelectPlayerPositionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.rvPlayersPositions = Utils.findRequiredViewAsType(source, R.id.rv_players_positions, "field 'rvPlayersPositions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectPlayerPositionActivity target = this.target;
    // target is cleared before the fields so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.rvPlayersPositions = null;
  }
}
