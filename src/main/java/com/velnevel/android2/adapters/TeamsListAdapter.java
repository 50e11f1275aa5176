/*
 * Shows teams in a RecyclerView, one row per team with a name and an optional thumbnail loaded
 * from a URI. onCreateViewHolder inflates a row and hands the adapter's context and client to a
 * static ViewHolder, which sets fonts and its click listener once. onBindViewHolder casts each
 * element to Team, and the holder fills the row and stores the position as the row's tag. A tap
 * reports that tag to the client, and Picasso's callbacks on the holder switch between the image
 * and the placeholder text.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;

/**
 * Context and client are per instance and handed to each ViewHolder.
 */
public class TeamsListAdapter extends RecyclerView.Adapter<TeamsListAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; each element must be a Team, or the cast in
     * onBindViewHolder throws.
     */
    private List teams;
    private Context context;
    private TeamsListAdapterClient client;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View groupRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_team, parent, false);
        return new ViewHolder(groupRowView, context, client);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (BuildConfig.DEBUG) Log.e("TLAdapter", "onBindViewHolder() pos=" + position);
        holder.bind((Team) teams.get(position), position);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public TeamsListAdapter(Context context, List teams, TeamsListAdapterClient client) {
        this.context = context;
        this.teams = teams;
        this.client = client;
    }

    public interface TeamsListAdapterClient {
        void onTeamClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback {

        @BindView(R.id.ll_root) LinearLayout llRoot;
        @BindView(R.id.iv_icon) ImageView ivThumbnail;
        @BindView(R.id.tv_row_team_no_thumbnail) TextView tvNoThumbnail;
        @BindView(R.id.tv_row_team_name) TextView tvName;

        private Context context;
        private TeamsListAdapterClient client;

        public void bind(Team team, int position) {
            llRoot.setTag(position);

            // A null or empty name shows the not-available string.
            if (team.getName() != null && team.getName().length() > 0) {
                tvName.setText(team.getName());
            } else {
                tvName.setText(context.getString(R.string.common_na));
            }

            if (team.getImageUri() != null && team.getImageUri().length() > 0) {
                // The placeholder stays visible until onSuccess reveals the loaded image.
                ivThumbnail.setVisibility(View.INVISIBLE);
                tvNoThumbnail.setVisibility(View.VISIBLE);

                // Passing this as the Callback ties the visibility switch to the load result; the
                // new load replaces a late one from an earlier bind of a recycled holder.
                Picasso.get().load(team.getImageUri()).into(ivThumbnail, this);
            } else {
                // a recycled holder's load for the previous team must not show its picture here
                Picasso.get().cancelRequest(ivThumbnail);
                ivThumbnail.setVisibility(View.INVISIBLE);
                tvNoThumbnail.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed load leaves the placeholder in place of the image.
            ivThumbnail.setVisibility(View.INVISIBLE);
            tvNoThumbnail.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess() {
            // GONE takes the placeholder out of the layout, while the image, kept INVISIBLE until
            // now, becomes visible.
            tvNoThumbnail.setVisibility(View.GONE);
            ivThumbnail.setVisibility(View.VISIBLE);
        }

        public ViewHolder(View itemView, Context context, TeamsListAdapterClient client) {
            super(itemView);

            this.context = context;
            this.client = client;

            ButterKnife.bind(this, itemView);

            // The client is fixed for the holder's life, so the listener is attached once here
            // rather than on each bind.
            llRoot.setOnClickListener(this);

            tvName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvNoThumbnail.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_root) {
                if (client != null) {
                    try {
                        // the tag holds the adapter position of the row
                        client.onTeamClick((Integer) view.getTag());
                    } catch (Exception e) {
                        // Catches a failed tag cast and any exception from the client's handler;
                        // the trace prints only in debug builds.
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                } else {
                    if (BuildConfig.DEBUG) Log.e("TLAdapter", "mClient==null");
                }
            }
        }
    }
}
