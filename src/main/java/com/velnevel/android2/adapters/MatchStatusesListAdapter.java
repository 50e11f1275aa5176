/*
 * Shows a list of PlayerMTActivity entries as RecyclerView rows with a status name, a tinted
 * status mark, a match date and a match title. onCreateViewHolder inflates each row, and the inner
 * ViewHolder binds its views and sets the regular font. onBindViewHolder casts the entry at the
 * position and passes it to ViewHolder.bind. The holder gets strings, colors and fonts through the
 * adapter's context.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.PlayerMTActivity;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class MatchStatusesListAdapter extends RecyclerView.Adapter<MatchStatusesListAdapter.ViewHolder> {

    /**
     * This adapter's context, read by its ViewHolders.
     */
    private Context context;
    /**
     * Holds the caller's list itself. Its elements must be PlayerMTActivity, or the cast in
     * onBindViewHolder throws.
     */
    private ArrayList activities;

    Context getContext() {
        return context;
    }


    @Override
    public int getItemCount() {
        return activities.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each bind is logged only in debug builds.
        if(BuildConfig.DEBUG) {
            Log.e("MSLAdapter", "onBindViewHolder() pos=" + position);
        }
        viewHolder.bind((PlayerMTActivity) activities.get(position), position);
    }

    @Override
    public MatchStatusesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statuses_list, viewGroup, false);

        return new MatchStatusesListAdapter.ViewHolder(view);
    }


    //constructor
    public MatchStatusesListAdapter(Context c, ArrayList activities) {
        super();
        context = c;
        this.activities = activities;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvStatus.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvDate.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvTitle.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }


        public void bind(PlayerMTActivity activity, int position) {

            // A missing status, a null name and an empty name all fall back to the undefined
            // string.
            if(activity.getStatus() != null && activity.getStatus().getName() != null && activity.getStatus().getName().length() > 0) {
                tvStatus.setText(activity.getStatus().getName());
            } else {
                tvStatus.setText(getContext().getString(R.string.undefined));
            }

            // With no date the view is hidden rather than emptied, so GONE also removes the space
            // it takes in the layout.
            if(activity.getMatchDate() != null && activity.getMatchDate().length() > 0) {
                tvDate.setText(activity.getMatchDate());
                tvDate.setVisibility(View.VISIBLE);
            } else {
                tvDate.setVisibility(View.GONE);
            }

            // Tints the status image's background drawable by multiplying it with the status
            // color.
            if(activity.getStatus() != null && activity.getStatus().getColor() != null && activity.getStatus().getColor().length() > 0) {
                try {
                    // Color.parseColor throws for a string that is neither a hex color value nor a
                    // color name it knows. The catch then uses the accent color, just as the else
                    // branch does for a missing or empty color.
                    ivStatus.getBackground().setColorFilter(Color.parseColor(activity.getStatus().getColor()), PorterDuff.Mode.MULTIPLY);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }

                    ivStatus.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                }
            } else {
                ivStatus.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            }


            // The title falls back to the undefined string when it is null or empty.
            if(activity.getMatchTitle() != null && activity.getMatchTitle().length() > 0) {
                tvTitle.setText(activity.getMatchTitle());
            } else {
                tvTitle.setText(getContext().getString(R.string.undefined));
            }
        }


    }

}
