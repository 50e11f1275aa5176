/*
 * Binds the loading screen's four view fields to views found by id under the given root, and sends
 * retry button clicks to onClickRetry through a debouncing listener. unbind nulls the fields and
 * removes that listener.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class DataLoadingActivity_ViewBinding implements Unbinder {
  private DataLoadingActivity target;

  private View viewRetry;

  public DataLoadingActivity_ViewBinding(final DataLoadingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b_retry, "field 'bRetry' and method 'onClickRetry'");
    target.bRetry = Utils.castView(view, R.id.b_retry, "field 'bRetry'", Button.class);
    // Holds the retry view so that its click listener can be removed in unbind.
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DataLoadingActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
    target.tvError = null;
    target.bRetry = null;
    target.pbLoading = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
