/*
 * Binds the activity's players RecyclerView to its layout id and clears it again on unbind.
 */
package com.velnevel.android2.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class SelectPlayerActivity_ViewBinding implements Unbinder {
  private SelectPlayerActivity target;

  public SelectPlayerActivity_ViewBinding(SelectPlayerActivity target, View source) {
    this.target = target;

    // Throws if no RecyclerView with this id exists in the source view.
    target.rvPlayers = Utils.findRequiredViewAsType(source, R.id.rv_players, "field 'rvPlayers'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectPlayerActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlayers = null;
  }
}
