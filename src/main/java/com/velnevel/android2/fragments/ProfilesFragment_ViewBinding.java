/*
 * Assigns each view field that ProfilesFragment marks with @BindView from the inflated layout,
 * looking it up by id and casting it to the field's type; unbind sets them back to null.
 * ButterKnife.bind in onCreateView builds this object and returns it as the fragment's Unbinder,
 * which onDestroyView calls.
 */
package com.velnevel.android2.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

public class ProfilesFragment_ViewBinding implements Unbinder {
    private ProfilesFragment target;

    public ProfilesFragment_ViewBinding(ProfilesFragment target, View source) {
        this.target = target;

        // A lookup throws if the id is missing from the layout or the view has another type; the
        // quoted field name appears in that error.
        target.rlContentManager = Utils.findRequiredViewAsType(source, R.id.rlContentManager, "field 'rlContentManager'", RelativeLayout.class);
        target.rlContentPlayer = Utils.findRequiredViewAsType(source, R.id.rlContentPlayer, "field 'rlContentPlayer'", RelativeLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.csrlTeams = Utils.findRequiredViewAsType(source, R.id.csrlTeams, "field 'csrlTeams'", CustomSwipeRefreshLayout.class);
        target.rvTeams = Utils.findRequiredViewAsType(source, R.id.rvTeams, "field 'rvTeams'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProfilesFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContentManager = null;
        target.rlContentPlayer = null;
        target.tvNoData = null;
        target.etSearch = null;
        target.csrlTeams = null;
        target.rvTeams = null;
    }
}
