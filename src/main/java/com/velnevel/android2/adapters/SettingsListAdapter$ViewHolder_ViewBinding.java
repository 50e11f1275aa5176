/*
 * Connects the four views of a settings row to its view holder's fields and clears them again on
 * unbind. rlRoot and tvName are looked up under the ids rlSettingsRoot and tvSettingsName.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class SettingsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsListAdapter.ViewHolder target;

  public SettingsListAdapter$ViewHolder_ViewBinding(SettingsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required view must exist under its id with the declared type, or the constructor throws
    // with the field named.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlSettingsRoot, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvSettingsName, "field 'tvName'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cbChecked, "field 'cbChecked'", CheckBox.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsListAdapter.ViewHolder target = this.target;
    // target is nulled first, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvName = null;
    target.cbChecked = null;
    target.tvHeader = null;
  }
}
