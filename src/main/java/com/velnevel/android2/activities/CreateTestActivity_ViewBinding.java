/*
 * Binds the activity's four view fields to views found by id under the given root, and routes
 * clicks on the save button to onClickSave through a debouncing listener. unbind clears those
 * fields and the listener.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class CreateTestActivity_ViewBinding implements Unbinder {
  private CreateTestActivity target;

  private View viewSave;

  public CreateTestActivity_ViewBinding(final CreateTestActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etNameValue = Utils.findRequiredViewAsType(source, R.id.et_name_value, "field 'etNameValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_save, "field 'bSave' and method 'onClickSave'");
    target.bSave = Utils.castView(view, R.id.b_save, "field 'bSave'", Button.class);
    // The save view is kept so that unbind can detach its click listener later.
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    CreateTestActivity target = this.target;
    // A second call finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.etNameValue = null;
    target.bSave = null;
    target.rgType = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
