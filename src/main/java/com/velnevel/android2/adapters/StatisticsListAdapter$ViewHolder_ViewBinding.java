/*
 * Connects StatisticsListAdapter's ViewHolder to the date and value text views of an inflated row,
 * and unbind sets both fields back to null.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class StatisticsListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private StatisticsListAdapter.ViewHolder target;

    public StatisticsListAdapter$ViewHolder_ViewBinding(StatisticsListAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // Throws, naming the quoted field, if either id is missing or its view is not a TextView.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    }

    @Override
    public void unbind()
    {
        StatisticsListAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so a second unbind throws.
        this.target = null;

        target.tvDate = null;
        target.tvValue = null;
    }
}
