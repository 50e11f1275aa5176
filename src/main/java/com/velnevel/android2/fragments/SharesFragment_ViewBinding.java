/*
 * A ButterKnife binding that fills SharesFragment's four view fields from the inflated layout and
 * nulls them again on unbind. It holds the fragment until unbind, and a second unbind throws.
 */
package com.velnevel.android2.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

public class SharesFragment_ViewBinding implements Unbinder {
  private SharesFragment target;

  @UiThread
  public SharesFragment_ViewBinding(SharesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of the wrong type; the quoted field
    // name goes into that error message.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.csrlShares = Utils.findRequiredViewAsType(source, R.id.csrlShares, "field 'csrlShares'", CustomSwipeRefreshLayout.class);
    target.rvShares = Utils.findRequiredViewAsType(source, R.id.rvShares, "field 'rvShares'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SharesFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.etSearch = null;
    target.csrlShares = null;
    target.rvShares = null;
  }
}
