/*
 * Shows a list of matches or trainings as rows and runs a two-step delete for them. A caller marks
 * a row with addPendingDelete, which redraws it as a red confirm bar. Its yes button calls
 * deleteMatch, which asks the server to delete the match; on success the match is removed from the
 * shared list, from UserData and from the view. The no button, a failed call or a refused call
 * clears the mark and redraws the row normally. Row taps and status-icon taps go to the client as
 * adapter positions, and today's matches get their own colours, a bold time and, when flagged
 * last, a larger separator.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MatchesListAdapter extends RecyclerView.Adapter<MatchesListAdapter.MatchesListViewHolder> {


    /**
     * The adapter position is read at click time, not captured at bind time, because rows above
     * may have been removed since this row was bound. A row on its way out has none; its tap is
     * dropped.
     */
    private void onDeleteConfirm(MatchesListViewHolder holder, View v) {
        // User wants to delete!
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) deleteMatch(position);
    }

    /**
     * Takes the match itself, not a position, and looks it up again by equals at click time, since
     * its position may have shifted after bind.
     */
    private void onDeleteCancel(MatchTraining match, View v) {
        // Undo the pending delete and redraw the row in its normal state
        pendingDeletes.remove(match);
        int pos = matches.indexOf(match);
        // notifyItemChanged rebinds the row, which now takes the non-pending branch and drops the
        // delete listeners.
        notifyItemChanged(pos);
    }


    /**
     * Clicks are reported to the adapter's client as the holder's current adapter position.
     */
    class MatchesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.flRoot) FrameLayout flRoot;
        @BindView(R.id.clMatch) ConstraintLayout clMatch;
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.ivVideo) ImageView ivVideo;
        @BindView(R.id.tvTime) TextView tvTime;
        @BindView(R.id.ivPlayersStatuses) ImageView ivPlayersStatuses;
        @BindView(R.id.b_delete_yes) Button bDeleteYes;
        @BindView(R.id.b_delete_no) Button bDeleteNo;
        @BindView(R.id.ll_delete) LinearLayout llDelete;
        @BindView(R.id.vSeparator) View vSeparator;
        @BindView(R.id.vSeparatorBig) View vSeparatorBig;


        /**
         * Listeners and fonts are set once per holder here; per-row content and the delete
         * buttons' listeners are set on each bind.
         */
        public MatchesListViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            clMatch.setOnClickListener(this);
            ivPlayersStatuses.setOnClickListener(this);

            tvName.setTypeface(FontsUtils.getInstance(itemView.getContext()).getBold());
            tvTime.setTypeface(FontsUtils.getInstance(itemView.getContext()).getRegular());
            bDeleteYes.setTypeface(FontsUtils.getInstance(itemView.getContext()).getRegular());
            bDeleteNo.setTypeface(FontsUtils.getInstance(itemView.getContext()).getRegular());
        }

        /**
         * getAdapterPosition() may be RecyclerView.NO_POSITION for a row being removed, and that
         * value is passed on unchanged. In release builds the null-client check is skipped, so a
         * null client throws inside the try and the tap is silently dropped; any exception from
         * the client is likewise caught.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clMatch:
                    if (BuildConfig.DEBUG) {
                        if (getClient() == null) {
                            Log.e(TAG, "mClient==null");
                            break;
                        }
                    }
                    try {
                        getClient().onMatchClick(getAdapterPosition());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.ivPlayersStatuses:
                    if (BuildConfig.DEBUG) {
                        if (getClient() == null) {
                            Log.e(TAG, "mClient==null");
                            break;
                        }
                    }
                    try {
                        getClient().onPlayerStatusesClick(getAdapterPosition());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Logs only in debug builds; null messages are ignored.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e(TAG, message);
        }
    }


    /**
     * Receives row events as adapter positions; onDeleteItem gets the index of a match just before
     * it leaves the list.
     */
    public interface MatchesListAdapterClient {
        void onMatchClick(int pos);
        void onPlayerStatusesClick(int pos);
        void onDeleteItem(int position);
    }

    private static final String TAG = "MLAdapter";

    private final Context context;
    /**
     * The caller's list itself, not a copy: deleteMatch removes from it, so the caller sees
     * deletions. It is a raw List, and its entries are cast to MatchTraining when read.
     */
    private final List matches;
    /**
     * This adapter's client; its holders reach it through getClient().
     */
    private MatchesListAdapterClient client;
    /**
     * Matches currently showing the confirm bar, compared by equals through contains and remove.
     */
    private final List pendingDeletes;

    /**
     * Colours are resolved once from resources here so that each bind reuses them.
     */
    private final int todayTextColor;
    private final int textColor;
    private final int todayBackgroundColor;
    private final int backgroundColor;


    public MatchesListAdapter(Context context, List matches, MatchesListAdapterClient client) {
        this.context = context;
        this.matches = matches;
        this.client = client;

        pendingDeletes = new ArrayList();

        todayTextColor = ContextCompat.getColor(context, R.color.orange);
        textColor = ContextCompat.getColor(context, R.color.grey);
        todayBackgroundColor = ContextCompat.getColor(context, R.color.grey_neutral);
        backgroundColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public MatchesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false; the RecyclerView attaches them itself.
        return new MatchesListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matches_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MatchesListViewHolder holder, int position) {
        // Raw list, so each entry is cast; an entry that is not a MatchTraining throws
        // ClassCastException here.
        final MatchTraining match = (MatchTraining) matches.get(position);

        // Both clickable views carry the bind position.
        holder.clMatch.setTag(position);
        holder.ivPlayersStatuses.setTag(position);

        // A recycled holder may carry listeners from an earlier row, so both branches set them:
        // pending rows get fresh ones tied to this match, and other rows get none.
        if (pendingDeletes.contains(match)) {
            holder.itemView.setBackgroundColor(Color.RED);
            holder.clMatch.setVisibility(View.INVISIBLE);
            holder.llDelete.setVisibility(View.VISIBLE);
            holder.bDeleteYes.setOnClickListener((v) -> onDeleteConfirm(holder, v));
            holder.bDeleteNo.setOnClickListener((v) -> onDeleteCancel(match, v));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.clMatch.setVisibility(View.VISIBLE);
            holder.llDelete.setVisibility(View.GONE);
            holder.bDeleteYes.setOnClickListener(null);
            holder.bDeleteNo.setOnClickListener(null);
        }

        boolean isToday = match.isToday();
        holder.flRoot.setBackgroundColor(isToday ? todayBackgroundColor : backgroundColor);

        // For the name, both team names non-empty fill the two slots of R.string.s_vs_s; with only
        // one, it is shown alone; with neither, R.string.not_set is shown.
        if ((match.getTeamName() != null)&&(match.getTeamName().length() > 0)&&(match.getOpposingTeam() != null)&&(match.getOpposingTeam().length() > 0)) {
            holder.tvName.setText(context.getString(R.string.s_vs_s, match.getTeamName(), match.getOpposingTeam()));
        } else if ((match.getTeamName() != null)&&(match.getTeamName().length() > 0)) {
            holder.tvName.setText(match.getTeamName());
        } else if ((match.getOpposingTeam() != null)&&(match.getOpposingTeam().length() > 0)) {
            holder.tvName.setText(match.getOpposingTeam());
        } else {
            holder.tvName.setText(context.getString(R.string.not_set));
        }

        // A recycled holder may still have the bold typeface, so the non-today branch restores the
        // regular one explicitly.
        if (isToday) {
            holder.tvTime.setTextColor(todayTextColor);
            holder.tvTime.setTypeface(FontsUtils.getInstance(context).getBold());
        } else {
            holder.tvTime.setTextColor(textColor);
            holder.tvTime.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        // When both date and time are present, the date takes the comma and the time follows.
        if ((match.getDate() != null)&&(match.getDate().length() > 0)&&(match.getTime() != null)&&(match.getTime().length() > 0)) {
            // The comma format applies only here; a lone date or a lone time is shown as is, and
            // neither gives R.string.not_set.
            holder.tvTime.setText(context.getString(R.string.date_with_comma, match.getDate()) + " " + match.getTime());
        } else if ((match.getDate() != null)&&(match.getDate().length() > 0)) {
            holder.tvTime.setText(match.getDate());
        } else if ((match.getTime() != null)&&(match.getTime().length() > 0)) {
            holder.tvTime.setText(match.getTime());
        } else {
            holder.tvTime.setText(context.getString(R.string.not_set));
        }

        String analysisThumbUrl = null;
        // The video icon shows only when the match has an analysis with an id and UserData returns
        // a non-empty thumbnail URL for it.
        if ((match.getAnalysis() != null) && (match.getAnalysis().getId() != null)) {
            analysisThumbUrl = UserData.getInstance(context).getAnalysisThumbUrl(match.getAnalysis().getId());
        }
        if ((analysisThumbUrl != null)&&(analysisThumbUrl.length() > 0)) {
            holder.ivVideo.setVisibility(View.VISIBLE);
        } else {
            holder.ivVideo.setVisibility(View.GONE);
        }

        // The larger separator appears only under a match that is both today's and flagged last;
        // every other row gets the normal one.
        if (isToday && match.isLast()) {
            holder.vSeparatorBig.setVisibility(View.VISIBLE);
            holder.vSeparator.setVisibility(View.GONE);
        } else {
            holder.vSeparatorBig.setVisibility(View.GONE);
            holder.vSeparator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return matches.size();
    }

    /**
     * The position must be in range, since List.get throws otherwise.
     */
    public boolean isPendingDelete(int position) {
        MatchTraining match = (MatchTraining) matches.get(position);
        return pendingDeletes.contains(match);
    }

    /**
     * Marking is idempotent: a match already pending is neither added twice nor redrawn.
     */
    public void addPendingDelete(int position) {
        MatchTraining match = (MatchTraining) matches.get(position);
        if (!pendingDeletes.contains(match)) {
            pendingDeletes.add(match);
            // this will redraw row in "undo" state
            notifyItemChanged(position);
        }
    }

    /**
     * The match is resolved from the position once, before the request, so the callbacks work on
     * that object even if rows shift meanwhile. The request sends its id with the stored user
     * token.
     */
    public void deleteMatch(int position) {
        final MatchTraining match = (MatchTraining) matches.get(position);
        retrofit2.Call<ResponseBase> eventDeleteCall = ApiManager.getService().deleteMatch(match.getId(), User.getInstance(context).getToken());
        eventDeleteCall.enqueue(new CancelableCallback<ResponseBase>() {
            @Override
            public void handleResponse(retrofit2.Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    if (BuildConfig.DEBUG) {
                        logDebug("onResponseGot() REQUEST_TAG_DELETE_EVENT success");
                    }
                    pendingDeletes.remove(match);

                    // The list may have changed during the request, so the index is found again
                    // and the removal is skipped when the match is gone. The client is told the
                    // index before the removal.
                    if (matches.contains(match)) {
                        // remove the item and animate the deletion
                        int index = matches.indexOf(match);
                        if (getClient() != null) getClient().onDeleteItem(index);
                        matches.remove(index);
                        notifyItemRemoved(index);
                    }

                    // This runs even when the match was already gone from this list.
                    UserData.getInstance(context).removeMatch(match.getId());
                } else {
                    if (BuildConfig.DEBUG) {
                        String statusCode = response != null ? String.valueOf(response.code()) : "null";
                        logDebug("onResponseGot() REQUEST_TAG_DELETE_EVENT not success; statusCode=" + statusCode);
                    }
                    // A response that is missing, has no body or reports no success is handled as
                    // a failure, with no throwable.
                    handleFailure(call, null);
                }
            }

            @Override
            public void handleFailure(retrofit2.Call<ResponseBase> call, Throwable t) {
                // Clears the pending mark so that the row is usable again; the match stays in the
                // list.
                pendingDeletes.remove(match);
                // this will rebind the row in "normal" state
                notifyItemChanged(matches.indexOf(match));

                Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private MatchesListAdapterClient getClient() {
        return client;
    }

}
