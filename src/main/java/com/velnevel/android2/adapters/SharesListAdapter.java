/*
 * Lists shares by name and runs a two-step delete. A caller marks a position as pending, the row
 * is redrawn red with confirmation buttons, and confirming sends a delete request to the server.
 * Pending shares are tracked as objects in pendingDeletes, not as positions, so a mark follows its
 * share when items move. On a successful reply the mark is dropped, the client is given the
 * share's current index, and the share is removed from the list and from UserData. On failure the
 * mark is dropped, the row is redrawn normally and a network error toast is shown.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Share;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SharesListAdapter extends RecyclerView.Adapter<SharesListAdapter.SharesListViewHolder> {

    /**
     * Inner class so that its click handler can reach the adapter's client through getClient().
     */
    class SharesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Views
        @BindView(R.id.clRoot)
        ConstraintLayout clRoot;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.llDelete)
        LinearLayout llDelete;
        @BindView(R.id.bDeleteYes)
        Button bDeleteYes;
        @BindView(R.id.bDeleteNo)
        Button bDeleteNo;

        public SharesListViewHolder(View view) {     // view has R.layout.item_shares_list
            super(view);
            ButterKnife.bind(this, view);
            clRoot.setOnClickListener(this);
            tvName.setTypeface(FontsUtils.getInstance(view.getContext()).getBold());
            bDeleteYes.setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
            bDeleteNo.setTypeface(FontsUtils.getInstance(view.getContext()).getRegular());
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.clRoot) {
                if (getClient() != null) {
                    try {
                        // getAdapterPosition returns the row's current position, or NO_POSITION
                        // (-1) while the row is being removed; the value is passed on unchanged.
                        getClient().onShareClick(getAdapterPosition());
                    }
                    catch(Exception e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                }
                else {
                    if (BuildConfig.DEBUG) Log.e("SLAdapter", "mClient==null");
                }
            }
        }
    }




    public interface SharesListAdapterClient {
        void onShareClick(int position);
        void onDeleteItem(int position);
    }

    private final Context context;
    private final List items;
    /**
     * Shares awaiting confirmation or a server reply. contains and remove compare with Share's
     * equals.
     */
    private final List pendingDeletes;

    /**
     * This adapter's client, which serves its holders.
     */
    private SharesListAdapterClient mClient = null;

    public SharesListAdapter(Context context, List data, SharesListAdapterClient paramClient) {
        this.context = context;
        this.items = data;
        this.mClient = paramClient;
        this.pendingDeletes = new ArrayList();
    }

    @Override
    public SharesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shares_list, parent, false);
        return new SharesListViewHolder(view);
    }


    /**
     * The check is by share, so it answers for whichever share is at the position now.
     */
    public boolean isPendingDelete(final int position) {
        Share share = (Share) items.get(position);
        return pendingDeletes.contains(share);
    }

    @Override
    public void onBindViewHolder(SharesListViewHolder holder, int position) {
        Share share = (Share) items.get(position);
        // The tag records the position at bind time; the click handler uses getAdapterPosition
        // instead.
        holder.clRoot.setTag(position);

        // A pending row hides its normal content with INVISIBLE, so the content still takes its
        // space, and shows the confirmation layout. The buttons get listeners only in this branch
        // and lose them in the other, so a recycled row never keeps a confirm action for a share
        // that is no longer pending.
        if (pendingDeletes.contains(share)) {
            holder.itemView.setBackgroundColor(Color.RED);
            holder.clRoot.setVisibility(View.INVISIBLE);
            holder.llDelete.setVisibility(View.VISIBLE);
            // Yes captures the holder and looks up its position at tap time; No captures the share
            // itself.
            holder.bDeleteYes.setOnClickListener(view -> onDeleteConfirmed(holder, view));
            holder.bDeleteNo.setOnClickListener(view -> onDeleteCancelled(share, view));
        }
        else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.clRoot.setVisibility(View.VISIBLE);
            holder.llDelete.setVisibility(View.GONE);
            holder.bDeleteYes.setOnClickListener(null);
            holder.bDeleteNo.setOnClickListener(null);
        }

        if (share.getName() != null && share.getName().length() > 0) {
            holder.tvName.setText(share.getName());
        }
        else {
            holder.tvName.setText(context.getString(R.string.textNoName));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    SharesListAdapterClient getClient() {
        return mClient;
    }

    /**
     * The contains check keeps a share from being added twice. notifyItemChanged triggers a
     * rebind, which shows the confirmation.
     */
    public void markPendingDelete(final int position) {
        Share share = (Share) items.get(position);
        if (!pendingDeletes.contains(share)) {
            pendingDeletes.add(share);
            // this will recreate the item being removed
            this.notifyItemChanged(position);
        }
    }

    private void onDeleteConfirmed(SharesListViewHolder holder, View view) {
        // Uses the holder's current position, which may differ from the position when the
        // confirmation was shown; a row on its way out has none and its tap is dropped.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) deleteShare(holder.getAdapterPosition());
    }

    /**
     * Drops the mark and redraws the share at the index where it now sits.
     */
    private void onDeleteCancelled(Share share, View view) {
        this.pendingDeletes.remove(share);
        notifyItemChanged(items.indexOf(share));
    }

    /**
     * The share is taken from the list when the request starts, and both callbacks act on that
     * object, so a shift in positions before the reply does not change which share is handled.
     * Until a reply arrives the share stays in pendingDeletes and keeps showing the confirmation.
     */
    public void deleteShare(int position) {
        final Share share = (Share) items.get(position);
        // Sends the share id together with the signed-in user's token from User.
        ApiManager.getService().deleteShare(share.getId(), User.getInstance(context).getToken()).enqueue(new CancelableCallback<ResponseBase>() {
            @Override
            public void handleFailure(Call call, Throwable t) {
                // A failed request drops the mark and redraws the row, so the share stays in the
                // list as a normal row.
                pendingDeletes.remove(share);
                SharesListAdapter.this.notifyItemChanged(items.indexOf(share));
                Toast.makeText(context, context.getString(R.string.textErrorNetwork), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleResponse(Call call, Response response) {
                if (response!=null && response.body() != null && ((ResponseBase) response.body()).isSuccess()) {
                    log("onResponseGot() REQUEST_TAG_DELETE_SHARE success");
                    pendingDeletes.remove(share);
                    if (items.contains(share)) {
                        // the share may have moved since the request was sent
                        int index = items.indexOf(share);
                        // The client is called before items.remove, while the share is still at
                        // index in this list.
                        if (getClient() != null) getClient().onDeleteItem(index);
                        items.remove(index);
                        SharesListAdapter.this.notifyItemRemoved(index);
                    }
                    // The locally stored share is removed even if it has already left the list.
                    UserData.getInstance(context).removeShare(share.getId());
                }
                else {
                    log("onResponseGot() REQUEST_TAG_DELETE_SHARE not success; statusCode=" + (response != null ? response.code() : "null"));
                    // A reply that is missing, has no body or reports no success goes through the
                    // failure path with a null Throwable, which that path does not read.
                    handleFailure(call, null);
                }
            }
        });
    }

    /**
     * Logs only in debug builds and ignores null text.
     */
    private void log(String txt) {
        if (BuildConfig.DEBUG && txt!=null) Log.e("SLAdapter", txt);
    }

}
