/*
 * Connects the player-row ViewHolder of StatSelectPlayerListAdapter to the views of an inflated
 * row. The constructor looks up nine views by id and stores them in the holder's fields, and
 * unbind clears them again. ButterKnife.bind in the holder's constructor finds this class by its
 * name, so the class name and field names must stay in step with the holder.
 */
package com.velnevel.android2.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;

public class StatSelectPlayerListAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private StatSelectPlayerListAdapter.ViewHolder target;

    public StatSelectPlayerListAdapter$ViewHolder_ViewBinding(StatSelectPlayerListAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // Each lookup throws an exception quoting the field description if the id is absent or the
        // view has another type, so the layout must contain all nine ids with these widget
        // classes.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
        target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
        target.tvPlayerPosition = Utils.findRequiredViewAsType(source, R.id.tvPlayerPosition, "field 'tvPlayerPosition'", TextView.class);
        target.tvBest = Utils.findRequiredViewAsType(source, R.id.tvBest, "field 'tvBest'", TextView.class);
        target.tvLast = Utils.findRequiredViewAsType(source, R.id.tvLast, "field 'tvLast'", TextView.class);
        target.ivLast = Utils.findRequiredViewAsType(source, R.id.ivLast, "field 'ivLast'", ImageView.class);
        target.ivBest = Utils.findRequiredViewAsType(source, R.id.ivBest, "field 'ivBest'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        StatSelectPlayerListAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The reference is dropped before the fields are cleared, so a second unbind hits the
        // check above and throws.
        this.target = null;

        target.rlRoot = null;
        target.ivPhoto = null;
        target.tvNoPhoto = null;
        target.tvPlayerName = null;
        target.tvPlayerPosition = null;
        target.tvBest = null;
        target.tvLast = null;
        target.ivLast = null;
        target.ivBest = null;
    }
}
