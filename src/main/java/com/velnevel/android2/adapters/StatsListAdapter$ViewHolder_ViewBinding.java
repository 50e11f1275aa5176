/*
 * Connects StatsListAdapter's ViewHolder to the three views of an inflated row, and unbind sets
 * those fields back to null.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class StatsListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * Null after unbind.
     */
    private StatsListAdapter.ViewHolder target;

    public StatsListAdapter$ViewHolder_ViewBinding(StatsListAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // The root is looked up by the same id that onClick compares against.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_row_stat, "field 'rlRoot'", RelativeLayout.class);
        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind()
    {
        StatsListAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so calling unbind twice throws.
        this.target = null;

        target.rlRoot = null;
        target.tvName = null;
        target.tvCount = null;
    }
}
