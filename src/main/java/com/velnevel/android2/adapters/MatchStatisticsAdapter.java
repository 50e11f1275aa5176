/*
 * Shows a list of Action objects as RecyclerView rows, each with a name, a repeat count and an
 * optional side header. onCreateViewHolder inflates a row, and the inner ViewHolder binds its
 * views and sets their fonts. onBindViewHolder works out whether the row starts its side and hands
 * the Action and that flag to ViewHolder.bind. The inner ViewHolder gets strings and fonts through
 * the adapter's getContext, so each holder belongs to one adapter instance.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows one row per Action, with a side's name over the first row of each side.
 */
public class MatchStatisticsAdapter extends RecyclerView.Adapter<MatchStatisticsAdapter.ViewHolder> {

    /**
     * This adapter's context; its ViewHolders read it through getContext().
     */
    private Context context;
    /**
     * This is the list object the caller passed in, not a copy. Each element is cast to Action
     * when it is bound, so an element of another type fails at bind time.
     */
    private final ArrayList actions;

    Context getContext() {
        return context;
    }


    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each bind is logged only in debug builds.
        if(BuildConfig.DEBUG) {
            Log.e("MSAdapter", "onBindViewHolder() pos=" + position);
        }
        boolean showHeader = false;
        // A row carries its side's header when it is the first row of that side.
        Integer sectionIsOpponent = ((Action) actions.get(position)).getIsOpponent();

        // Scans from the start for the first row with the same isOpponent value; only that row
        // shows the header. Example: values 0,0,1,1 give headers at positions 0 and 2, because for
        // position 3 the first 1 is found at index 2. A row whose isOpponent is null gets no
        // header from this scan, and every bind costs one pass over the list.
        if(sectionIsOpponent != null) {
            for(int i = 0; i < actions.size(); i++) {
                if (((Action) actions.get(i)).getIsOpponent() != null) {
                    if (((Action) actions.get(i)).getIsOpponent().equals(sectionIsOpponent)) {
                        showHeader = (i == position);
                        break;
                    }
                }
            }
        }
        // Position 0 always shows a header, even when its isOpponent is null.
        viewHolder.bind((Action) actions.get(position), position, position == 0 || showHeader);
    }

    @Override
    public MatchStatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_statistics_list, viewGroup, false);

        return new MatchStatisticsAdapter.ViewHolder(view);
    }


    //constructor
    public MatchStatisticsAdapter(Context c, ArrayList actions) {
        super();
        context = c;
        this.actions = actions;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rlRoot)
        RelativeLayout rlRoot;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvRepeatCount)
        TextView tvRepeatCount;
        @BindView(R.id.tvHeader)
        TextView tvHeader;
        private boolean showHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // These lines use the adapter's context.
            tvName.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvRepeatCount.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvHeader.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }


        /**
         * The header shows the opponent string when isOpponent equals 1 and the own string for any
         * other value, null included.
         */
        public void bind(Action action, int position, boolean showHeader) {

            this.showHeader = showHeader;

            // Stores the current position on the root view on every bind, so a recycled holder
            // does not keep an earlier row's position.
            rlRoot.setTag(position);

            if(this.showHeader) {
                tvHeader.setText(getContext().getString(Integer.valueOf(1).equals(action.getIsOpponent()) ? R.string.app2_common_opponent : R.string.app2_common_own));
                tvHeader.setVisibility(View.VISIBLE);
            } else {
                tvHeader.setVisibility(View.GONE);
            }

            // The name falls back from the display name to the name to the undefined string,
            // skipping null or empty values.
            if(action.getDisplayName() != null && action.getDisplayName().length() > 0) {
                tvName.setText(action.getDisplayName());
            } else {
                if (action.getName() != null && action.getName().length() > 0) {
                    tvName.setText(action.getName());
                } else {
                    tvName.setText(getContext().getString(R.string.undefined));
                }
            }
            // A null repeat count is shown as 1.
            tvRepeatCount.setText(action.getRepeatCount() != null? Long.toString(action.getRepeatCount()) : "1");
        }
    }

}
