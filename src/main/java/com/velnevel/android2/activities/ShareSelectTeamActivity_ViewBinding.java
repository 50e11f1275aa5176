/*
 * Looks up five views of a ShareSelectTeamActivity inside a given root view, assigns them to its
 * fields, and sets those fields back to null on unbind. The constructor fills every field at once,
 * and each lookup fails if the id is absent or the view has a different type. The stored target is
 * cleared on the first unbind, so unbind works only once per binding.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class ShareSelectTeamActivity_ViewBinding implements Unbinder {
  private ShareSelectTeamActivity target;

  public ShareSelectTeamActivity_ViewBinding(ShareSelectTeamActivity target, View source) {
    this.target = target;

    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.rvTeams = Utils.findRequiredViewAsType(source, R.id.rvTeams, "field 'rvTeams'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ShareSelectTeamActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShare = null;
    target.tvShare = null;
    target.rvTeams = null;
    target.tvNoData = null;
    target.etSearch = null;
  }
}
