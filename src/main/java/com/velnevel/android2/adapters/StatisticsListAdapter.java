/*
 * Shows a read-only list of completed stats, one row per item with its time text and value text.
 * onCreateViewHolder inflates row_statistics, and onBindViewHolder casts the item at the position
 * to CompletedStat and passes it to the holder's bind. The inner ViewHolder reads the adapter's
 * context for fallback strings, and rows take no clicks.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class StatisticsListAdapter extends RecyclerView.Adapter<StatisticsListAdapter.ViewHolder>
{
    /**
     * This adapter's context, used by its ViewHolders.
     */
    private Context context;
    /**
     * Kept by reference; the row count follows this list's size, and each entry must be a
     * CompletedStat.
     */
    private ArrayList items;

    Context getContext()
    {
         return context;
    }

    public StatisticsListAdapter(Context context, ArrayList statisticsArray)
    {
        this.context=context;
        this.items = statisticsArray;
    }

    @Override
    public int getItemCount()
    {
        // An empty list gives no rows; the cast in onBindViewHolder fails for any entry that is
        // not a CompletedStat.
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatisticsListAdapter.ViewHolder statisticsViewHolder, int pos)
    {
        if (BuildConfig.DEBUG) Log.e("SLAdapter", "onBindViewHolder() pos=" + pos);
        statisticsViewHolder.bind((CompletedStat) items.get(pos), pos);
    }

    @Override
    public StatisticsListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_statistics, viewGroup, false);
        return new StatisticsListAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvValue)
        TextView tvValue;

        public void bind(CompletedStat statistics, int pos)
        {
            // Both texts are shown as given, without parsing; a null or empty one becomes the
            // shared not-available string.
            if (statistics.getTimeString()!=null && statistics.getTimeString().length()>0)
                tvDate.setText(statistics.getTimeString());
            else
                tvDate.setText(context.getString(R.string.common_na));

            if (statistics.getValue()!=null && statistics.getValue().length()>0)
                tvValue.setText(statistics.getValue());
            else
                tvValue.setText(context.getString(R.string.common_na));
        }

        /**
         * Reads the adapter's context for fonts.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            // Must come before the setTypeface calls, since it fills tvDate and tvValue.
            ButterKnife.bind(this, itemView);

            //set fonts
            tvDate.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvValue.setTypeface(FontsUtils.getInstance(context).getRegular());
        }
    }
}
