/*
 * Binds a training row's child views by id into the fields of a TrainingsListViewHolder, and
 * clears those fields again when unbind() is called. The constructor and unbind() work as a pair.
 * After construction every bound field is set. unbind() may run only once, because it drops its
 * stored target first and a second call then throws.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class TrainingsListAdapter$TrainingsListViewHolder_ViewBinding implements Unbinder {
  private TrainingsListAdapter.TrainingsListViewHolder target;

  public TrainingsListAdapter$TrainingsListViewHolder_ViewBinding(
      TrainingsListAdapter.TrainingsListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class, and the quoted field name goes into that error. A layout missing any of these
    // ids therefore fails here rather than later with a null field.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    target.clTraining = Utils.findRequiredViewAsType(source, R.id.clTraining, "field 'clTraining'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivPlayersStatuses = Utils.findRequiredViewAsType(source, R.id.ivPlayersStatuses, "field 'ivPlayersStatuses'", ImageView.class);
    target.bDeleteYes = Utils.findRequiredViewAsType(source, R.id.bDeleteYes, "field 'bDeleteYes'", Button.class);
    target.bDeleteNo = Utils.findRequiredViewAsType(source, R.id.bDeleteNo, "field 'bDeleteNo'", Button.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    // The two separators are only shown or hidden elsewhere, so they are bound as plain View with
    // no type check.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.vSeparatorBig = Utils.findRequiredView(source, R.id.vSeparatorBig, "field 'vSeparatorBig'");
  }

  @Override
  public void unbind() {
    TrainingsListAdapter.TrainingsListViewHolder target = this.target;
    // A null target means unbind() already ran. Because the reference is cleared before the
    // fields, a repeated call fails here instead of clearing the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRoot = null;
    target.clTraining = null;
    target.tvName = null;
    target.ivVideo = null;
    target.tvTime = null;
    target.ivPlayersStatuses = null;
    target.bDeleteYes = null;
    target.bDeleteNo = null;
    target.llDelete = null;
    target.vSeparator = null;
    target.vSeparatorBig = null;
  }
}
