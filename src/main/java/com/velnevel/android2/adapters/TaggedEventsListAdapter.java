/*
 * Shows tagged events in a RecyclerView, one row per Action with its tag time, name and
 * own/opponent label. onCreateViewHolder inflates a row into an inner ViewHolder, which reads the
 * adapter's context and client through the accessors. onBindViewHolder casts each list element to
 * Action, and the holder fills the texts, stores the position as the row tag and applies the
 * client's interactive flag. A tap reports the tagged position to the client's click handler, and
 * a long press reports getAdapterPosition() to its long-click handler.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import java.util.ArrayList;

/**
 * Context and client belong to this adapter; its ViewHolders read them.
 */
public class TaggedEventsListAdapter extends RecyclerView.Adapter<TaggedEventsListAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference and read at bind time; every element must be an Action,
     * or the cast in onBindViewHolder throws.
     */
    private final ArrayList items;
    private Context context;
    private TaggedEventsListAdapterClient client;

    /**
     * Package-private accessors that the inner ViewHolder calls on each use instead of keeping its
     * own copies.
     */
    TaggedEventsListAdapterClient getClient() {
        return client;
    }

    Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public TaggedEventsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View groupRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tagged_event, parent, false);
        return new TaggedEventsListAdapter.ViewHolder(groupRowView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaggedEventsListAdapter.ViewHolder holder, int position) {
        if (BuildConfig.DEBUG) Log.e("TELAdapter", "onBindViewHolder() pos=" + position);
        holder.bind((Action) items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public TaggedEventsListAdapter(Context context, ArrayList list, TaggedEventsListAdapterClient mClient) {
        this.context = context;
        this.items = list;
        this.client = mClient;
    }

    public interface TaggedEventsListAdapterClient {
        void onTaggedEventClick(int pos);
        void onTaggedEventLongClick(int pos);
        boolean isInteractive();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.rl_root) RelativeLayout rlRoot;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_team) TextView tvTeam;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // Returning true consumes the long press, so no click follows it; getAdapterPosition()
            // is RecyclerView.NO_POSITION (-1) while the row has no current adapter position.
            rlRoot.setOnLongClickListener(v -> {
                if (getClient() != null) getClient().onTaggedEventLongClick(getAdapterPosition());
                return true;
            });

            // Set here for a fresh holder and again in bind, so a recycled row follows the
            // client's current isInteractive(); with a null client neither branch runs and no
            // click listener is attached.
            if (getClient() != null) {
                if (getClient().isInteractive()) {
                    // setOnClickListener also makes the view clickable again, undoing an earlier
                    // setClickable(false).
                    rlRoot.setOnClickListener(this);
                } else {
                    rlRoot.setOnClickListener(null);
                    rlRoot.setClickable(false);
                }
            }

            // Fonts do not depend on the item, so they are set once per holder rather than on
            // every bind.
            tvTime.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvName.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
            tvTeam.setTypeface(FontsUtils.getInstance(getContext()).getRegular());

        }

        public void bind(Action action, int position) {
            rlRoot.setTag(position);

            // A null tag time shows the not-available string instead of a formatted value.
            tvTime.setText(action.getTagTimeInSeconds() != null ? Utils.formatSeconds(action.getTagTimeInSeconds()) : getContext().getString(R.string.common_na));

            // Falls back from display name to name to not-available; for example, display name ""
            // and name "Goal" shows "Goal".
            if (action.getDisplayName() != null && action.getDisplayName().length() > 0) {
                tvName.setText(action.getDisplayName());
            } else if (action.getName() != null && action.getName().length() > 0) {
                tvName.setText(action.getName());
            } else {
                tvName.setText(getContext().getString(R.string.common_na));
            }

            // Only 0 (own) and 1 (opponent) get labels; null or any other value, such as 2, shows
            // not-available.
            if (action.getIsOpponent() != null) {
                if (action.getIsOpponent().equals(0)) {
                    tvTeam.setText(getContext().getString(R.string.app2_common_own));
                } else if (action.getIsOpponent().equals(1)) {
                    tvTeam.setText(getContext().getString(R.string.app2_common_opponent));
                } else {
                    tvTeam.setText(getContext().getString(R.string.common_na));
                }
            } else {
                tvTeam.setText(getContext().getString(R.string.common_na));
            }

            if (getClient() != null) {
                if (getClient().isInteractive()) {
                    rlRoot.setOnClickListener(this);
                } else {
                    rlRoot.setOnClickListener(null);
                    rlRoot.setClickable(false);
                }
            }

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_root) {
                if (getClient() !=null) {
                    // Catches a failed tag cast and any exception thrown by the client's handler;
                    // the trace prints only in debug builds.
                    try {
                        // the tag holds the adapter position of the row
                        getClient().onTaggedEventClick((Integer) view.getTag());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                } else {
                    if (BuildConfig.DEBUG) Log.e("TELAdapter", "mClient==null");
                }
            }
        }
    }
}
