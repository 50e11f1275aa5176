/*
 * Lists players as tappable rows with a name, an optional position and a photo, and reports a tap
 * to the client as the row's list index. Binding stores the index as a tag on the row root and
 * starts a Picasso load into the photo view. The holder itself is the load callback: it hides the
 * no-photo label on success and falls back to the bundled drawable on error. The holders are inner
 * classes and use the adapter's context for strings and fonts.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class PlayerSelectListAdapter extends RecyclerView.Adapter<PlayerSelectListAdapter.ViewHolder> {


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback {

        @BindView(R.id.rlRoot) RelativeLayout rlRoot;
        @BindView(R.id.ivPhoto) ImageView ivPhoto;
        @BindView(R.id.tvNoPhoto) TextView tvNoPhoto;
        @BindView(R.id.tvPlayerName) TextView tvPlayerName;
        @BindView(R.id.tvPlayerPosition) TextView tvPlayerPosition;


        /**
         * Called on every bind, so each view is set in every branch, including the label reset
         * before the new load.
         */
        public void bindPlayer(Player player, int pos) {
            rlRoot.setTag(pos);

            if ((player.getName() != null)&&(player.getName().length() > 0)) {
                tvPlayerName.setText(player.getName());
            } else {
                tvPlayerName.setText(context.getString(R.string.not_set));
            }

            // An empty position hides its view instead of showing not_set, unlike the name.
            if ((player.getPosition() != null)&&(player.getPosition().length() > 0)) {
                tvPlayerPosition.setText(player.getPosition());
                tvPlayerPosition.setVisibility(View.VISIBLE);
            } else {
                tvPlayerPosition.setVisibility(View.GONE);
            }

            // The label is shown up front and only onSuccess hides it, so it stays while the photo
            // loads and when the load fails.
            tvNoPhoto.setVisibility(View.VISIBLE);
            RequestCreator request;
            Callback callback = this;
            // The full photo takes precedence over the thumbnail. With neither, the bundled
            // drawable is loaded, without a callback, so the label stays.
            if ((player.getPhoto() != null)&&(player.getPhoto().length() > 0)) {
                // error() sets the bundled drawable for a failed URL, and onError then loads the
                // same drawable again.
                request = Picasso.get().load(player.getPhoto()).error(R.drawable.bg_user_photo);
            } else if ((player.getThumbnail() != null)&&(player.getThumbnail().length() > 0)) {
                request = Picasso.get().load(player.getThumbnail()).error(R.drawable.bg_user_photo);
            } else {
                request = Picasso.get().load(R.drawable.bg_user_photo);
                callback = null;
            }
            request.into(ivPhoto, callback);
        }


        /**
         * The adapter's context is set before any holder is created, so the font lookups here can
         * use it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rlRoot.setOnClickListener(this);

            tvPlayerName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvPlayerPosition.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvNoPhoto.setTypeface(FontsUtils.getInstance(context).getRegular());
        }


        /**
         * Runs only for a failed photo or thumbnail URL; the fallback load passes no callback, so
         * this cannot trigger itself again.
         */
        @Override
        public void onError(Exception e) {
            tvNoPhoto.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.bg_user_photo).into(ivPhoto);
        }


        @Override
        public void onSuccess() {
            // Hidden on a successful photo load; the bundled default is loaded without a callback.
            tvNoPhoto.setVisibility(View.GONE);
        }


        /**
         * Reads the index from the root's tag, set at the last bind. In release builds a null
         * client throws inside the try, and the tap is dropped.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlRoot:
                    if (BuildConfig.DEBUG) {
                        if (getClient() == null) {
                            Log.e(TAG, "mClient==null");
                            break;
                        }
                    }
                    try {
                        getClient().onPlayerSelected((Integer) v.getTag());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    public interface PlayerSelectListAdapterClient {
        void onPlayerSelected(int pos);
    }

    private static final String TAG = "PSLAdapter";

    /**
     * This adapter's context. Its holders use it for strings and fonts.
     */
    private Context context;
    /**
     * The caller's list, held as is; its entries are cast to Player on bind.
     */
    private final ArrayList players;
    /**
     * This adapter's client receives the selections made in its rows.
     */
    private PlayerSelectListAdapterClient client;


    public PlayerSelectListAdapter(Context context, ArrayList players, PlayerSelectListAdapterClient client) {
        this.context = context;
        this.players = players;
        this.client = client;
    }

    @Override
    public PlayerSelectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_player, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PlayerSelectListAdapter.ViewHolder viewHolder, int position) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "onBindViewHolder() pos=" + position);
        }

        // The bind position passed here becomes the tag that the click handler reports.
        viewHolder.bindPlayer((Player) players.get(position), position);
    }


    @Override
    public int getItemCount() {
        return players.size();
    }


    private PlayerSelectListAdapterClient getClient() {
        return client;
    }

}
