/*
 * Looks up AddStatActivity's views by id, stores them in its fields, and attaches click listeners:
 * the save button calls onClickSave and the date row calls onClickDate. Each lookup is required,
 * so a missing or wrongly typed view fails when binding. The listeners are the debouncing kind
 * from ButterKnife. unbind clears the fields and detaches both listeners, and a second call
 * throws.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class AddStatActivity_ViewBinding implements Unbinder {
  private AddStatActivity target;

  private View viewSave;

  private View viewDate;

  public AddStatActivity_ViewBinding(final AddStatActivity target, View source) {
    this.target = target;

    View view;
    target.tvPlayer = Utils.findRequiredViewAsType(source, R.id.tv_player, "field 'tvPlayer'", TextView.class);
    target.tvPlayerValue = Utils.findRequiredViewAsType(source, R.id.tv_player_value, "field 'tvPlayerValue'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateValue = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tvDateValue'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'etValue'", EditText.class);
    // The save button is both stored in bSave and given the click listener; it is kept in viewSave
    // so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.b_save, "field 'bSave' and method 'onClickSave'");
    target.bSave = Utils.castView(view, R.id.b_save, "field 'bSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    // The date row has no field of its own; only its listener is attached, and it is kept in
    // viewDate for unbind.
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onClickDate'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDate();
      }
    });
  }

  @Override
  public void unbind() {
    AddStatActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlayer = null;
    target.tvPlayerValue = null;
    target.tvDate = null;
    target.tvDateValue = null;
    target.tvValue = null;
    target.etValue = null;
    target.bSave = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
  }
}
