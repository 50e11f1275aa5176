/*
 * Feeds a list of Stat items to a RecyclerView, inflating row_stat for each holder and binding the
 * item at each position through the inner ViewHolder. bind writes the position into the row's tag,
 * and onClick reads it back and passes it to the client. The client must therefore map positions
 * to the same list it gave the constructor. The ViewHolder is an inner class and shares the
 * adapter's context and client.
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
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;
import java.util.Locale;

/**
 * List of stats, each showing its name and completed count. Row clicks are reported to the
 * adapter's client by position.
 */
public class StatsListAdapter extends RecyclerView.Adapter<StatsListAdapter.ViewHolder>
{
    /**
     * This adapter's client and context, used by its rows.
     */
    private StatsListAdapterClient client;
    private Context context;
    /**
     * Kept by reference and never replaced; entries are cast to Stat in onBindViewHolder.
     */
    private final List items;

    StatsListAdapterClient getClient()
    {
        return client;
    }

    Context getContext()
    {
        return context;
    }

    public StatsListAdapter(Context context, List statsArray, StatsListAdapterClient statsListAdapterClient)
    {
        this.context = context;
        this.items = statsArray;
        this.client = statsListAdapterClient;
    }

    @Override
    public StatsListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_stat, viewGroup, false);
        return new StatsListAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(StatsListAdapter.ViewHolder statsViewHolder, int pos)
    {
        if (BuildConfig.DEBUG) Log.e("TLAdapter", "onBindViewHolder() pos=" + pos);
        statsViewHolder.bind((Stat) items.get(pos), pos);
    }

    public static interface StatsListAdapterClient
    {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.rl_row_stat)
        RelativeLayout rlRoot;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCount)
        TextView tvCount;

        public void bind(Stat stat, int pos)
        {
            // Rewritten on every bind, so a recycled row reports its new position.
            rlRoot.setTag(pos); //for recognize clicked item

            // A null or empty name falls back to the not-available string.
            if (stat.getName()!=null && stat.getName().length()>0)
                tvName.setText(stat.getName());
            else
                tvName.setText(getContext().getString(R.string.common_na));

            // Formats with the device locale, so the digits follow that locale's digit set.
            tvCount.setText(String.format(Locale.getDefault(), "%d", stat.getCompletedTimes()));
        }

        public ViewHolder(View itemView)
        {
            super(itemView);
            // Has to come before the listener and fonts below, since it sets rlRoot, tvName and
            // tvCount.
            ButterKnife.bind(this, itemView);

            rlRoot.setOnClickListener(this);

            //set fonts
            tvName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvCount.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        @Override
        public void onClick(View v)
        {
            // The else belongs to the client check, so a null client is only logged, and only in
            // debug builds.
            if (v.getId() == R.id.rl_row_stat)
                if (client != null)
                    try
                    {
                        // Unboxes the Integer tag set in bind; exceptions from the client or the
                        // cast are swallowed and printed only in debug builds.
                        client.onItemClick((int) v.getTag());
                    }
                    catch (Exception e)
                    {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                else
                     if (BuildConfig.DEBUG) Log.e("TLAdapter", "mClient==null");
        }
    }
}
