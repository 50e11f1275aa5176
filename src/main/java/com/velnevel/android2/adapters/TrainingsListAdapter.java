/*
 * Shows match and training entries in a RecyclerView with a two-step delete. addPendingDelete()
 * marks an entry so its next bind swaps the row content for Yes/No buttons. Yes sends a delete
 * request for that training, while No or a failed request removes the mark. Marks are kept in
 * pendingDeletes as training objects compared with equals(), not as positions, so a mark stays
 * with its entry when rows shift. Taps on a row's content or its players-status icon are passed to
 * the client with the holder's adapter position.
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

import retrofit2.Call;
import retrofit2.Response;

public class TrainingsListAdapter extends RecyclerView.Adapter<TrainingsListAdapter.TrainingsListViewHolder> {

    private final Context context;
    /**
     * This is the caller's own list reference, not a copy, so a successful delete also removes the
     * entry from the caller's list.
     */
    private final List trainings;

    // Trainings whose rows currently show the delete confirmation
    private final List pendingDeletes;

    /**
     * Resolved once in the constructor so that each bind reuses plain ints instead of looking up
     * resources.
     */
    private final int todayTextColor, otherTextColor;
    private final int todayBackgroundColor, defaultBackgroundColor;

    /**
     * This adapter's client, which its view holders call.
     */
    private TrainingsListAdapterClient client;

    /**
     * position must lie in 0..getItemCount()-1, or get() throws. The answer depends on the entry's
     * object, not on where it sat when it was marked.
     */
    public boolean isPendingDelete(int position) {
        MatchTraining mt = (MatchTraining) trainings.get(position);
        return pendingDeletes.contains(mt);
    }

    @Override
    public void onBindViewHolder(final TrainingsListViewHolder holder, int position) {
        final MatchTraining mt = (MatchTraining) trainings.get(position);

        // The tag is rewritten on every bind because holders are recycled.
        holder.clTraining.setTag(position);
        holder.ivPlayersStatuses.setTag(position);

        // Every view state is set in both branches, including clearing the button listeners,
        // because a recycled holder may still show the other state from its previous row.
        if (pendingDeletes.contains(mt)) {
            holder.itemView.setBackgroundColor(Color.RED);
            holder.clTraining.setVisibility(View.INVISIBLE);
            holder.llDelete.setVisibility(View.VISIBLE);
            // Yes passes the holder so that the position is read at tap time. No captures the
            // training itself, since removing the mark needs only the object.
            holder.bDeleteYes.setOnClickListener(v -> onDeleteYesClick(holder, v));
            holder.bDeleteNo.setOnClickListener(v -> onDeleteNoClick(mt, v));
        }
        else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.clTraining.setVisibility(View.VISIBLE);
            holder.llDelete.setVisibility(View.GONE);
            holder.bDeleteYes.setOnClickListener(null);
            holder.bDeleteNo.setOnClickListener(null);
        }

        boolean isToday = mt.isToday();
        holder.flRoot.setBackgroundColor(isToday ? todayBackgroundColor : defaultBackgroundColor);

        // Name fallback: both names joined by a format string, else whichever one is non-empty,
        // else R.string.no. For example, team "A" with an empty opposing team shows just "A".
        if (mt.getTeamName() != null && mt.getTeamName().length() > 0 && mt.getOpposingTeam() != null && mt.getOpposingTeam().length() > 0) {
            holder.tvName.setText(context.getString(R.string.training_names_concatenated, mt.getTeamName(), mt.getOpposingTeam()));
        }
        else if (mt.getTeamName() != null && mt.getTeamName().length() > 0) {
            holder.tvName.setText(mt.getTeamName());
        }
        else if (mt.getOpposingTeam() != null && mt.getOpposingTeam().length() > 0) {
            holder.tvName.setText(mt.getOpposingTeam());
        }
        else {
            holder.tvName.setText(context.getString(R.string.no));
        }

        if (isToday) {
            holder.tvTime.setTextColor(todayTextColor);
            holder.tvTime.setTypeface(FontsUtils.getInstance(context).getBold());
        }
        else {
            holder.tvTime.setTextColor(otherTextColor);
            holder.tvTime.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        // Same fallback as the name: date and time joined, else the non-empty one, else
        // R.string.no.
        if (mt.getDate() != null && mt.getDate().length() > 0 && mt.getTime() != null && mt.getTime().length() > 0) {
            holder.tvTime.setText(context.getString(R.string.date_time, mt.getDate(), mt.getTime()));
        }
        else if (mt.getDate() != null && mt.getDate().length() > 0) {
            holder.tvTime.setText(mt.getDate());
        }
        else if (mt.getTime() != null && mt.getTime().length() > 0) {
            holder.tvTime.setText(mt.getTime());
        }
        else {
            holder.tvTime.setText(context.getString(R.string.no));
        }

        // The thumbnail URL only decides whether the video icon is visible; no image is loaded
        // here.
        String analysisThumbUrl = mt.getAnalysis() != null && mt.getAnalysis().getId() != null
                ? UserData.getInstance(context).getAnalysisThumbUrl(mt.getAnalysis().getId())
                : null;
        if (analysisThumbUrl != null && analysisThumbUrl.length() > 0) {
            holder.ivVideo.setVisibility(View.VISIBLE);
        }
        else {
            holder.ivVideo.setVisibility(View.GONE);
        }

        // Only a row that is both today and last gets the big separator; every other row gets the
        // thin one.
        if (isToday && mt.isLast()) {
            holder.vSeparatorBig.setVisibility(View.VISIBLE);
            holder.vSeparator.setVisibility(View.GONE);
        }
        else {
            holder.vSeparatorBig.setVisibility(View.GONE);
            holder.vSeparator.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteYesClick(TrainingsListViewHolder holder, View v) {
        // getAdapterPosition() returns NO_POSITION (-1) if the row is no longer laid out; the tap
        // is then dropped.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) deleteTraining(holder.getAdapterPosition());
    }

    /**
     * Removing the mark and rebinding restores the row's normal content. indexOf finds the
     * training's current row even if earlier rows have been removed since it was marked.
     */
    private void onDeleteNoClick(MatchTraining mt, View v) {
        pendingDeletes.remove(mt);
        notifyItemChanged(trainings.indexOf(mt));
    }

    @Override
    public TrainingsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training, parent, false);
        return new TrainingsListViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return trainings.size();
    }

    /**
     * The adapter stores the given list and client as they are and starts with no marked
     * trainings.
     */
    public TrainingsListAdapter(Context context, List trainings, TrainingsListAdapterClient c) {
        this.context = context;
        this.trainings = trainings;
        client = c;

        pendingDeletes = new ArrayList<>();

        todayTextColor = ContextCompat.getColor(context, R.color.darkYellow);
        otherTextColor = ContextCompat.getColor(context, R.color.darkGray);
        todayBackgroundColor = ContextCompat.getColor(context, R.color.lightYellow);
        defaultBackgroundColor = ContextCompat.getColor(context, R.color.white02);
    }

    /**
     * Marking an already marked training does nothing. This keeps pendingDeletes free of
     * duplicates, so a single remove() fully unmarks it.
     */
    public void addPendingDelete(int position) {
        MatchTraining mt = (MatchTraining) trainings.get(position);

        if (!pendingDeletes.contains(mt)) {
            pendingDeletes.add(mt);
            notifyItemChanged(position);
        }
    }

    /**
     * position must be valid when the method is called. While the request runs the row stays
     * marked, and only the callback clears the mark.
     */
    public void deleteTraining(final int position) {
        final MatchTraining mt = (MatchTraining) trainings.get(position);

        // The request carries the training's id and the current user's token.
        Call<ResponseBase> call = ApiManager.getService().deleteMatch(mt.getId(), User.getInstance(context).getToken());
        call.enqueue( new CancelableCallback<ResponseBase>() {
            @Override
            public void handleFailure(Call call, Throwable t) {
                // The mark is dropped so the rebound row shows its normal content again, and then
                // a short error toast appears.
                pendingDeletes.remove(mt);
                notifyItemChanged(trainings.indexOf(mt));
                Toast.makeText(context, context.getString(R.string.deleting_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleResponse(Call call, Response response) {
                // Success needs a non-null response, a non-null body and isSuccess(). Anything
                // else, including an HTTP error status whose body is null, takes the failure path.
                if (response != null && response.body() != null && ((ResponseBase) response.body()).isSuccess()) {
                    logDebug("onResponseGot() REQUEST_TAG_DELETE_EVENT success");

                    pendingDeletes.remove(mt);
                    // The list may have shifted since the request was sent
                    int index = trainings.indexOf(mt);
                    if (index >= 0) {
                        // The client is told before the removal, so at that moment index still
                        // points at the deleted training in the list.
                        if (client != null) client.onDeleteItem(index);
                        trainings.remove(index);
                        notifyItemRemoved(index);
                    }
                    // The training is removed from UserData even when it was no longer found in
                    // this adapter's list.
                    UserData.getInstance(context).removeTraining( mt.getId() );
                }
                else {
                    logDebug("onResponseGot() REQUEST_TAG_DELETE_EVENT not success; statusCode=" + (response != null ? response.code() : "null"));
                    // The failure path is reused with a null Throwable, so handleFailure must not
                    // rely on t.
                    handleFailure(call,null);
                }
            }
        });
    }

/**
 * Holds one row's views. Its listener covers the two clickable areas, and the Yes/No buttons get
 * their listeners from onBindViewHolder.
 */
class TrainingsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.flRoot) FrameLayout flRoot;

    @BindView(R.id.clTraining) ConstraintLayout clTraining;
    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.ivVideo) ImageView ivVideo;
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.ivPlayersStatuses) ImageView ivPlayersStatuses;

    @BindView(R.id.llDelete) LinearLayout llDelete;
    @BindView(R.id.bDeleteYes) Button bDeleteYes;
    @BindView(R.id.bDeleteNo) Button bDeleteNo;

    @BindView(R.id.vSeparator) View vSeparator;
    @BindView(R.id.vSeparatorBig) View vSeparatorBig;

    public TrainingsListViewHolder(View itemView) {
        super(itemView);

        // Binding must come first, because the listeners and typefaces set below use the fields it
        // fills.
        ButterKnife.bind(this, itemView);

        clTraining.setOnClickListener(this);

        ivPlayersStatuses.setOnClickListener(this);

        tvName.setTypeface( FontsUtils.getInstance(itemView.getContext()).getBold() );
        tvTime.setTypeface( FontsUtils.getInstance(itemView.getContext()).getRegular() );

        bDeleteYes.setTypeface( FontsUtils.getInstance(itemView.getContext()).getRegular() );
        bDeleteNo.setTypeface( FontsUtils.getInstance(itemView.getContext()).getRegular() );
    }

    /**
     * Both clickable views share this listener and are told apart by id. The client receives
     * getAdapterPosition() as it is, which is NO_POSITION (-1) if the row is no longer laid out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clTraining:
                if (client != null) {
                    try {
                        // Exceptions thrown by the client are swallowed and printed only in debug
                        // builds.
                        client.onItemClick( getAdapterPosition() );
                    }
                    catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (BuildConfig.DEBUG) {
                    Log.e("TLAdapter","mClient==null");
                }
                break;

            case R.id.ivPlayersStatuses:
                if (client != null) {
                    try {
                        client.onPlayersStatusClick( getAdapterPosition() );
                    }
                    catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (BuildConfig.DEBUG) {
                    Log.e("TLAdapter","mClient==null");
                }
                break;
        }
    }
}

    /**
     * Implemented by the screen that owns the list. Every position passed is an index into the
     * adapter's current list, and for onDeleteItem it is given just before that entry is removed.
     */
    public interface TrainingsListAdapterClient {
        void onItemClick(int position);
        void onPlayersStatusClick(int position);
        void onDeleteItem(int position);
    }

    /**
     * Writes at error level, but only in debug builds and only for a non-null message.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("TLAdapter",message);
        }
    }
}
