/*
 * Fills DialogWait's two view fields from a view tree and clears them again. The constructor looks
 * up each id and throws if a view is missing or has the wrong type. unbind nulls both fields and
 * may run only once.
 */
package com.velnevel.android2.dialogs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class DialogWait_ViewBinding implements Unbinder {
  private DialogWait target;

  @UiThread
  public DialogWait_ViewBinding(DialogWait target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvWaitMessage, "field 'tvMessage'", TextView.class);
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.pbWait, "field 'pbWait'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DialogWait target = this.target;
    // target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.pbWait = null;
  }
}
