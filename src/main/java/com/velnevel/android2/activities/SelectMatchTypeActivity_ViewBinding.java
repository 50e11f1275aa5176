/*
 * Binds the activity's search field, list and no-data text views to their layout ids, and clears
 * those fields again on unbind.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class SelectMatchTypeActivity_ViewBinding implements Unbinder {
  private SelectMatchTypeActivity target;

  public SelectMatchTypeActivity_ViewBinding(SelectMatchTypeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the view is missing or is not of the stated type,
    // with the quoted field name in the message.
    target.rvMatchTypes = Utils.findRequiredViewAsType(source, R.id.rvSelectMatchType, "field 'rvMatchTypes'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoDataSelectMatchType, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearchSelectMatchType, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectMatchTypeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMatchTypes = null;
    target.tvNoData = null;
    target.etSearch = null;
  }
}
