/*
 * Shows a list of MatchType entries as tappable RecyclerView rows whose name text takes each
 * type's color. onBindViewHolder casts the entry at the position and passes it to ViewHolder.bind,
 * which stores the position as the name view's tag. A tap on that view reads the tag back and
 * reports it to the client given to the constructor.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.MatchType;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;

public class MatchTypesListAdapter extends RecyclerView.Adapter<MatchTypesListAdapter.ViewHolder> {

    private Context context;
    /**
     * Per adapter, like the context: clicks on this adapter's ViewHolders reach this client.
     */
    private MatchTypesListAdapterClient client;
    /**
     * This is the caller's list itself. Its elements are cast to MatchType when they are bound.
     */
    private final List matchTypes;

    MatchTypesListAdapterClient getClient() {
        return client;
    }

    Context getContext() {
        return context;
    }


    @Override
    public int getItemCount() {
        return matchTypes.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if(BuildConfig.DEBUG) {
            Log.e("MTLAdapter", "onBindViewHolder() pos=" + position);
        }
        viewHolder.bind((MatchType)matchTypes.get(position), position);
    }

    @Override
    public MatchTypesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match_type_list, viewGroup, false);

        return new MatchTypesListAdapter.ViewHolder(view);
    }


    //constructor
    public MatchTypesListAdapter(Context c, List matchTypes, MatchTypesListAdapterClient client) {
        super();
        context = c;
        this.matchTypes = matchTypes;
        this.client = client;
    }

    /**
     * Receives the position of a tapped row, as recorded by the last bind of that holder.
     */
    public interface MatchTypesListAdapterClient
    {
        void onItemClicked(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_row_match_type_name)
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the name view gets this holder as its click listener.
            tvName.setOnClickListener(this);
            tvName.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }


        @Override
        public void onClick(View v) {
            // Checks the id so the handler acts on the name view only.
            if (v.getId() == R.id.tv_row_match_type_name) {
                if (getClient() != null) {
                    try {
                        // The tag holds the position from the latest bind. A missing tag, or any
                        // exception thrown by the client, is caught here and printed only in debug
                        // builds.
                        getClient().onItemClicked((Integer) v.getTag());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                } else if (BuildConfig.DEBUG) {
                    Log.e("MTLAdapter", "mClient==null");
                }
            }
        }

        public void bind(MatchType matchType, int position) {
            // The tag must be set on every bind, because a recycled holder would otherwise keep
            // the earlier row's tag, and onClick reports that tag.
            tvName.setTag(position);
            if(matchType.getName() != null && matchType.getName().length() > 0) {
                tvName.setText(matchType.getName());
            } else {
                tvName.setText(getContext().getString(R.string.undefined));
            }

            // A color string that Color.parseColor rejects falls back to the accent color.
            try {
                tvName.setTextColor(Color.parseColor(matchType.getColor()));
            } catch (Exception e) {
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }

        }
    }

}
