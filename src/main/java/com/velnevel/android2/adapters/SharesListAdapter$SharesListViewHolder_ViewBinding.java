/*
 * Connects the five views of a share row, including the delete confirmation layout and its yes and
 * no buttons, to the holder's fields, and releases them on unbind. Each required view must exist
 * under its id with the declared type, or the constructor throws with the field named.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class SharesListAdapter$SharesListViewHolder_ViewBinding implements Unbinder {
  private SharesListAdapter.SharesListViewHolder target;

  public SharesListAdapter$SharesListViewHolder_ViewBinding(
      SharesListAdapter.SharesListViewHolder target, View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The holder does not wire these buttons itself; the adapter sets or clears their click
    // listeners on every bind.
    target.bDeleteYes = Utils.findRequiredViewAsType(source, R.id.bDeleteYes, "field 'bDeleteYes'", Button.class);
    target.bDeleteNo = Utils.findRequiredViewAsType(source, R.id.bDeleteNo, "field 'bDeleteNo'", Button.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SharesListAdapter.SharesListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.clRoot = null;
    target.tvName = null;
    target.bDeleteYes = null;
    target.bDeleteNo = null;
    target.llDelete = null;
  }
}
