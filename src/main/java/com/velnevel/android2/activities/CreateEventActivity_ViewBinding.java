/*
 * Connects the activity's view fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, assigns eleven view fields, and routes clicks on the save,
 * team, type and date views to the matching activity methods. The four clicked views are kept in
 * fields so unbind can detach their listeners. unbind then clears every field, after which this
 * binding can't be used again.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class CreateEventActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared.
   */
  private CreateEventActivity target;

  private View saveView;

  private View teamView;

  private View typeView;

  private View dateView;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, and the
   * string names the field or method in that error.
   */
  public CreateEventActivity_ViewBinding(final CreateEventActivity target, View source) {
    this.target = target;

    View view;
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
    target.tvTeamValue = Utils.findRequiredViewAsType(source, R.id.tv_team_value, "field 'tvTeamValue'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTypeValue = Utils.findRequiredViewAsType(source, R.id.tv_type_value, "field 'tvTypeValue'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.cbHome = Utils.findRequiredViewAsType(source, R.id.cb_home, "field 'cbHome'", CheckBox.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateValue = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tvDateValue'", TextView.class);
    // bSave is both a field and a click target, so it is found once as a plain View, then cast,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.bSave, "field 'bSave' and method 'onClickSave'");
    target.bSave = Utils.castView(view, R.id.bSave, "field 'bSave'", Button.class);
    saveView = view;
    // The debouncing listener filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_team, "method 'onClickTeam'");
    teamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "method 'onClickType'");
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickType();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date, "method 'onClickDate'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDate();
      }
    });
  }

  @Override
  public void unbind() {
    CreateEventActivity target = this.target;
    // A second unbind call fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeam = null;
    target.tvTeamValue = null;
    target.tvType = null;
    target.tvTypeValue = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.tvHome = null;
    target.cbHome = null;
    target.tvDate = null;
    target.tvDateValue = null;
    target.bSave = null;

    // Removing the listeners stops the views from calling back into target.
    saveView.setOnClickListener(null);
    saveView = null;
    teamView.setOnClickListener(null);
    teamView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    dateView.setOnClickListener(null);
    dateView = null;
  }
}
