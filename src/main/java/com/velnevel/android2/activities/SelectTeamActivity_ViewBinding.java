/*
 * Looks up the team list, the empty message and the search field of a SelectTeamActivity in a
 * given root view and stores them in its fields; unbind nulls the same three fields and drops the
 * activity.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

/**
 * Binds the activity's views, and clears them again on unbind.
 */
public class SelectTeamActivity_ViewBinding implements Unbinder {
  private SelectTeamActivity target;

  public SelectTeamActivity_ViewBinding(final SelectTeamActivity target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the quoted field when the id is missing from source
    // or the view has another type.
    target.rvTeams = Utils.findRequiredViewAsType(source, R.id.rvSelectTeam, "field 'rvTeams'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoDataSelectTeam, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearchSelectTeam, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectTeamActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTeams = null;
    target.tvNoData = null;
    target.etSearch = null;
  }
}
