/*
 * Shows a list of players as rows with a name, an optional position and a photo, and reports row
 * taps by index to a client. RecyclerView calls onCreateViewHolder to inflate a row, where the
 * holder binds its views and listener, then onBindViewHolder to fill it for a position. Each
 * holder stores its position as the row's tag, and onClick reads that tag back to tell the client
 * which player was tapped. Photos load asynchronously through Picasso, whose success or error
 * callback on the holder decides whether the "no photo" label stays.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class PlayerSelectWithPhotoListAdapter extends RecyclerView.Adapter<PlayerSelectWithPhotoListAdapter.ViewHolder> {

    /**
     * Raw list read by index and cast to Player in onBindViewHolder, so an element of any other
     * type throws ClassCastException there.
     */
    private final ArrayList players;
    /**
     * This adapter's context and client; its inner ViewHolders read them.
     */
    private Context context;
    private PlayerSelectWithPhotoListAdapterClient client;

    @Override
    public int getItemCount() {
        return players.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player_with_photo, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (BuildConfig.DEBUG) Log.e("PSWPLAdapter", "onBindViewHolder() pos=" + position);
        holder.bind((Player) players.get(position), position);
    }

    public interface PlayerSelectWithPhotoListAdapterClient{
        void onPlayerClicked(int position);
    }

    /**
     * Stores the three arguments as given, without checks; a null client is tolerated by onClick,
     * which then only logs in debug builds.
     */
    public PlayerSelectWithPhotoListAdapter(Context c,ArrayList pls,PlayerSelectWithPhotoListAdapterClient cl) {
        context = c;
        players=pls;
        client=cl;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback {

        @BindView(R.id.rlRoot)
        RelativeLayout rlRoot;

        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;

        @BindView(R.id.tvPlayerPosition)
        TextView tvPlayerPosition;

        @BindView(R.id.tvNoPhoto)
        TextView tvNoPhoto;

        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;

        public ViewHolder(View v) {
            super(v);
            // Fills the five view fields from the row view; it must run before the lines below
            // touch them.
            ButterKnife.bind(this, v);

            // The whole row is the click target, and bind puts the position on this same view as
            // its tag.
            rlRoot.setOnClickListener(this);
            // Uses the adapter's context.
            tvPlayerName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvPlayerPosition.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvNoPhoto.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        /**
         * A recycled holder still shows the previous player, so every view is overwritten or
         * hidden here. Example: a null or empty name shows the unspecified string; an empty
         * position hides the position view.
         */
        public void bind(Player player, int position) {
            rlRoot.setTag(position);
            if( player.getName()!=null && player.getName().length()>0) {
                tvPlayerName.setText(player.getName());
            }else{
                tvPlayerName.setText(context.getString(R.string.unspecified));
            }
            if( player.getPosition()!=null && player.getPosition().length()>0) {
                tvPlayerPosition.setText(player.getPosition());
                tvPlayerPosition.setVisibility(View.VISIBLE);
            }else{
                tvPlayerPosition.setVisibility(View.GONE);
            }

            // The label is shown before any load and hidden only by onSuccess, so it stays while a
            // remote image loads and whenever only the bundled default is shown.
            tvNoPhoto.setVisibility(View.VISIBLE);
            // Prefer the full photo, fall back to the thumbnail, then to the default image
            if( player.getPhoto()!=null && player.getPhoto().length()>0) {
                // Passing this as callback: a successful load hides the label, a failed one goes
                // to onError.
                Picasso.get().load(player.getPhoto()).error(R.drawable.default_photo_big).into(ivPhoto, this);
            }else{
                if( player.getThumbnail()!=null && player.getThumbnail().length()>0) {
                    Picasso.get().load(player.getThumbnail()).error(R.drawable.default_photo_big).into(ivPhoto, this);
                }else {
                    // no callback: the bundled default is no photo, so the label stays
                    Picasso.get().load(R.drawable.default_photo_big).into(ivPhoto);
                }
            }

        }


        @Override
        public void onError(Exception e) {
            tvNoPhoto.setVisibility(View.VISIBLE);
            // The bundled drawable is loaded without a callback, so it neither hides the label nor
            // comes back here.
            Picasso.get().load(R.drawable.default_photo_big).into(ivPhoto);
        }

        @Override
        public void onSuccess() {
            tvNoPhoto.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlRoot:
                    if(client!=null) {
                        try {
                            // The tag holds the bound position as an Integer; the try also catches
                            // any exception the client throws, printing it only in debug builds.
                            client.onPlayerClicked((int)v.getTag());
                        } catch (Exception e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                        }
                    }else{
                        if (BuildConfig.DEBUG) Log.e("PSWPLAdapter", "mClient==null");
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
