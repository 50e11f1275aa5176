/*
 * Connects the views of one match row to the fields of its holder and later disconnects them. The
 * constructor finds each view by id inside the inflated row and stores it in the holder field of
 * the same name. unbind() nulls every one of those fields and forgets the holder, so the row's
 * views can be released and a second unbind() call fails.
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

public class MatchesListAdapter$MatchesListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null once unbind() has run, which is how a repeated unbind is
   * detected.
   */
  private MatchesListAdapter.MatchesListViewHolder target;

  public MatchesListAdapter$MatchesListViewHolder_ViewBinding(MatchesListAdapter.MatchesListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a view absent from source stops construction, and the quoted field
    // name identifies it in the error.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    target.clMatch = Utils.findRequiredViewAsType(source, R.id.clMatch, "field 'clMatch'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivPlayersStatuses = Utils.findRequiredViewAsType(source, R.id.ivPlayersStatuses, "field 'ivPlayersStatuses'", ImageView.class);
    target.bDeleteYes = Utils.findRequiredViewAsType(source, R.id.b_delete_yes, "field 'bDeleteYes'", Button.class);
    target.bDeleteNo = Utils.findRequiredViewAsType(source, R.id.b_delete_no, "field 'bDeleteNo'", Button.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    // The separators need no cast, as their fields are plain View.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.vSeparatorBig = Utils.findRequiredView(source, R.id.vSeparatorBig, "field 'vSeparatorBig'");
  }

  @Override
  public void unbind() {
    MatchesListAdapter.MatchesListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flRoot = null;
    target.clMatch = null;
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
