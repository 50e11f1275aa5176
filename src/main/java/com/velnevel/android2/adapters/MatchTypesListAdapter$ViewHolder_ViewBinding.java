/*
 * Connects MatchTypesListAdapter.ViewHolder to its row. The constructor looks up the single name
 * TextView by id, and unbind clears that view and fails if it is called twice.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class MatchTypesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MatchTypesListAdapter.ViewHolder target;

  public MatchTypesListAdapter$ViewHolder_ViewBinding(MatchTypesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The view id differs from the field name; the quoted name appears only in the error raised
    // when the view is missing.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_row_match_type_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchTypesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
