/*
 * Shows players as rows with a checkbox, a name, an optional position, and either a photo or a
 * text placeholder, and reports checkbox changes to a client. The adapter inflates and binds view
 * holders. During bind each holder asks the client whether the player is selected, and when its
 * checkbox changes it calls onPlayerSelected or onPlayerDeselected with the player's email. The
 * selection lives in the client, not in the adapter, so recycled rows show whatever the client
 * reports. Tapping anywhere on the row toggles the checkbox and goes through the same path.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;

/**
 * Adapter class for selecting Players from list, with checkboxes to select/deselect
 */
public class PlayersShareSelectListAdapter extends RecyclerView.Adapter<PlayersShareSelectListAdapter.ViewHolder> {

    /**
     * Holds the selection state for the list; every call from the holders passes the player's
     * email as the key.
     */
    public interface PlayersShareSelectListAdapterClient {
        boolean isPlayerSelected(String email);
        void onPlayerSelected(String email);
        void onPlayerDeselected(String email);
    }

    /**
     * This adapter's client, read by its view holders.
     */
    private PlayersShareSelectListAdapterClient mClient = null;

    /**
     * Raw list whose elements are cast to Player when bound; the constructor stores the caller's
     * reference as given.
     */
    private final List players;
    private Context context;

    /**
     * Inner rather than static so that it can read the adapter's mClient during bind and on
     * checkbox changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements Callback, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        // Views
        @BindView(R.id.rlRoot)
        RelativeLayout rlRoot;
        @BindView(R.id.cbSelected)
        CheckBox cbSelected;
        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;
        @BindView(R.id.tvPlayerPosition)
        TextView tvPlayerPosition;
        @BindView(R.id.tvPlayerStatus)
        TextView tvPlayerStatus;
        @BindView(R.id.tvNoPhoto)
        TextView tvNoPhoto;
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;

        /**
         * The adapter's context, passed in by onCreateViewHolder; used for fonts and for the
         * no-name string.
         */
        private Context context;
        /**
         * Player from the last bind; onCheckedChanged reads its email.
         */
        private Player player;

        public ViewHolder(View view, Context context) {     // view has R.layout.item_share_select_list
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            rlRoot.setOnClickListener(this);
            cbSelected.setOnCheckedChangeListener(this);
            tvPlayerName.setTypeface(FontsUtils.getInstance(this.context).getRegular());
            tvPlayerPosition.setTypeface(FontsUtils.getInstance(this.context).getRegular());
            tvPlayerStatus.setTypeface(FontsUtils.getInstance(this.context).getRegular());
            tvNoPhoto.setTypeface(FontsUtils.getInstance(this.context).getRegular());
        }

        /**
         * position is only stored as a tag on the row and the checkbox.
         */
        public void bind(Player player, int position) {
            this.player = player;
            rlRoot.setTag(position);
            cbSelected.setTag(position);
            // The listener is detached while the client's stored state is applied, so checking or
            // unchecking a recycled row here does not report a selection change back to the
            // client.
            cbSelected.setOnCheckedChangeListener(null);
            // Without a client every row shows unchecked.
            cbSelected.setChecked(mClient != null && mClient.isPlayerSelected(player.getEmail()));
            cbSelected.setOnCheckedChangeListener(this);
            // An empty or null name falls back to the textNoName string.
            if (player.getName() != null && player.getName().length() > 0) {
                tvPlayerName.setText(player.getName());
            }
            else {
                tvPlayerName.setText(context.getString(R.string.textNoName));
            }
            // Hidden with GONE rather than blanked, so a missing position takes no space in the
            // row.
            if (player.getPosition() != null && player.getPosition().length() > 0) {
                tvPlayerPosition.setText(player.getPosition());
                tvPlayerPosition.setVisibility(View.VISIBLE);
            }
            else {
                tvPlayerPosition.setVisibility(View.GONE);
            }
            tvPlayerStatus.setText("");

            // The full photo is preferred and the thumbnail is the fallback. This holder is the
            // Picasso callback in both cases, so tvNoPhoto is hidden only by a successful load in
            // onSuccess.
            if (player.getPhoto() != null && player.getPhoto().length() > 0) {
                ivPhoto.setVisibility(View.VISIBLE);
                Picasso.get().load(player.getPhoto()).error(R.drawable.no_photo).into(ivPhoto, this);
            }
            else if (player.getThumbnail() != null && player.getThumbnail().length() > 0) {
                ivPhoto.setVisibility(View.VISIBLE);
                Picasso.get().load(player.getThumbnail()).error(R.drawable.no_photo).into(ivPhoto, this);
            }
            else {
                // Loading the placeholder into this view, not just hiding it, replaces any pending
                // request the recycled row still had for a previous player. It has no callback,
                // so the text placeholder stays.
                Picasso.get().load(R.drawable.no_photo).into(ivPhoto);
                ivPhoto.setVisibility(View.GONE);
                tvNoPhoto.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Picasso calls this when the image is in the view; the text placeholder is hidden.
         */
        @Override
        public void onSuccess() {   // image loaded by Picasso
            tvNoPhoto.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception ex) {
            // On a failed load the row falls back to the text placeholder; tvNoPhoto stays hidden
            // only after a successful photo load. The placeholder's load has no callback.
            Picasso.get().load(R.drawable.no_photo).into(ivPhoto);
            ivPhoto.setVisibility(View.GONE);
            tvNoPhoto.setVisibility(View.VISIBLE);
        }

        /**
         * Runs for checkbox taps and for the toggle in onClick, but not during bind because the
         * listener is removed there. Exceptions thrown by the client are caught and only printed
         * in debug builds.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (mClient != null) {
                try {
                    if (b) {
                        mClient.onPlayerSelected(player.getEmail());
                    }
                    else {
                        mClient.onPlayerDeselected(player.getEmail());
                    }
                }
                catch(Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
            }
            else {
                if (BuildConfig.DEBUG) Log.e("PSSLAdapter", "mClient==null");
            }

        }

        /**
         * Toggling the checkbox fires onCheckedChanged, so a tap on the row reports the selection
         * the same way as a tap on the checkbox.
         */
        @Override
        public void onClick(View view) {
            cbSelected.setChecked(!cbSelected.isChecked());
        }
    }

    public PlayersShareSelectListAdapter(Context context, List data, PlayersShareSelectListAdapterClient paramClient) {
        this.context = context;
        this.players = data;
        this.mClient = paramClient;
    }

    @Override
    public PlayersShareSelectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_select_list, parent, false);
        // Holders receive the context given to the adapter's constructor, not the parent view's
        // context.
        return new PlayersShareSelectListAdapter.ViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(PlayersShareSelectListAdapter.ViewHolder holder, int position) {
        if (BuildConfig.DEBUG) Log.e("PSSLAdapter", "onBindViewHolder() pos="+position);
        // Throws ClassCastException if the element at this position is not a Player.
        holder.bind((Player) players.get(position), position);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }


    /**
     * Package-private accessor for the client set in the constructor.
     */
    PlayersShareSelectListAdapterClient getClient() {
        return mClient;
    }
}
