/*
 * Shows players as rows with a selection checkbox, name, position, a coloured status and a photo,
 * and reports both row taps and checkbox changes to a client. The adapter holds the player list
 * and a parallel list of Boolean flags, one per index. Bind copies a flag into the checkbox, and a
 * user toggle writes the new value back at the same index before passing the whole list to the
 * client. Each holder stores its position as the tag of the row and of the checkbox, and the
 * listeners read it back. Photo loads go through Picasso, whose callbacks on the holder switch
 * between the image and the "no photo" label.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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
import java.util.List;

public class PlayersListAdapter extends RecyclerView.Adapter<PlayersListAdapter.ViewHolder> {

    /**
     * Raw list; each element is cast to Player in onBindViewHolder.
     */
    private final List players;
    private Context context;
    private PlayersListAdapterClient client;
    /**
     * This adapter's selection list, shared with its holders; it must hold a Boolean for every
     * index of players.
     */
    private ArrayList selected;

    @Override
    public int getItemCount() {
        return players.size();
    }

    @NonNull
    @Override
    public PlayersListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_player, parent, false);
        return new PlayersListAdapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final PlayersListAdapter.ViewHolder holder, final int position) {
        if (BuildConfig.DEBUG) Log.e("PLAdapter", "onBindViewHolder() pos=" + position);
        holder.bind((Player) players.get(position), position);
    }

    public interface PlayersListAdapterClient{
        void onPlayerClicked(int position);
        void onSelectionChanged(ArrayList selected);
    }

    /**
     * The selection list is kept by reference, so writes in onCheckedChanged land in the caller's
     * list, and the list passed to onSelectionChanged is that same object.
     */
    public PlayersListAdapter(Context c, List pls, ArrayList selParam, PlayersListAdapterClient cl) {
        context = c;
        players = pls;
        selected = selParam;
        client=cl;
    }

    /**
     * Replaces the list that bind reads and onCheckedChanged writes; rows already shown keep their
     * checkbox state until they are bound again.
     */
    public void setSelected(ArrayList selParam){
        selected=selParam;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback, CompoundButton.OnCheckedChangeListener {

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

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Listeners are set once per holder, and bind only detaches and reattaches the
            // checkbox listener around setChecked.
            cbSelected.setOnCheckedChangeListener(this);
            rlRoot.setOnClickListener(this);
            tvPlayerName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvPlayerPosition.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvPlayerStatus.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvNoPhoto.setTypeface(FontsUtils.getInstance(context).getRegular());

        }

        /**
         * Example: with selected holding [true, false] and position 1, the checkbox is unchecked.
         * A position past the end of selected throws IndexOutOfBoundsException, and a null element
         * fails on unboxing.
         */
        public void bind(Player player, int position) {
            // Both views carry the position, so each listener can find the player index from the
            // view it receives.
            cbSelected.setTag(position);
            rlRoot.setTag(position);
            // Detach the listener so restoring the checked state is not reported as a change
            cbSelected.setOnCheckedChangeListener(null);
            cbSelected.setChecked((boolean) selected.get(position));
            cbSelected.setOnCheckedChangeListener(this);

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

            if( player.getPlayerStatus()!=null && player.getPlayerStatus().getName()!=null &&
                    player.getPlayerStatus().getName().length()>0
            ){
                tvPlayerStatus.setText(player.getPlayerStatus().getName());
            }else{
                tvPlayerStatus.setText(context.getString(R.string.unspecified));
            }

            // Example: "#00FF00" parses and colours the status text; "abc" makes parseColor throw
            // and falls back to colorPrimary, as do a missing status or an empty colour, so a
            // recycled row never keeps an old colour.
            if( player.getPlayerStatus()!=null && player.getPlayerStatus().getColor()!=null &&
                    player.getPlayerStatus().getColor().length()>0
            ){
                try {
                    tvPlayerStatus.setTextColor(Color.parseColor(player.getPlayerStatus().getColor()));
                }catch (Exception e){
                    tvPlayerStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }else{
                tvPlayerStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }

            // Prefer the full photo, fall back to the thumbnail, then to the default image
            if( player.getPhoto()!=null && player.getPhoto().length()>0) {
                // Made visible again because a recycled holder may have hidden it for a player
                // without photos.
                ivPhoto.setVisibility(View.VISIBLE);
                // Success hides the label through onSuccess; failure goes to onError.
                Picasso.get().load(player.getPhoto()).error(R.drawable.default_photo_big).into(ivPhoto, this);
            }else{
                if( player.getThumbnail()!=null && player.getThumbnail().length()>0) {
                    ivPhoto.setVisibility(View.VISIBLE);
                    Picasso.get().load(player.getThumbnail()).error(R.drawable.default_photo_big).into(ivPhoto, this);
                }else {
                    // The default is still loaded into the hidden view so it does not keep a
                    // previous player's photo; without a callback, so the label stays.
                    Picasso.get().load(R.drawable.default_photo_big).into(ivPhoto);
                    ivPhoto.setVisibility(View.GONE);
                    tvNoPhoto.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onError(Exception e) {
            // Replaces the failed image with the default, then hides it in favour of the "no
            // photo" label; the default's load has no callback, so it leaves the label showing.
            Picasso.get().load(R.drawable.default_photo_big).into(ivPhoto);
            ivPhoto.setVisibility(View.GONE);
            tvNoPhoto.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess() {
            // Only the label is hidden; bind already made the image view visible before starting
            // the load.
            tvNoPhoto.setVisibility(View.GONE);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(client!=null) {
                    try {
                        // The tag is the bound position, so a toggle on row 3 sets element 3, and
                        // then the whole list goes to the client. An exception from the cast, the
                        // set or the client is caught and printed only in debug builds.
                        selected.set((int)buttonView.getTag(),isChecked);
                        client.onSelectionChanged(selected);
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                }else{
                    if (BuildConfig.DEBUG) Log.e("PLAdapter", "mClient==null");
                }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlRoot:
                    if(client!=null) {
                        try {
                            // Uses the same tag scheme as the checkbox; a null client only logs in
                            // debug builds.
                            client.onPlayerClicked((int)v.getTag());
                        } catch (Exception e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                        }
                    }else{
                        if (BuildConfig.DEBUG) Log.e("PLAdapter", "mClient==null");
                    }
                    break;
                default:
                    break;
            }
        }


    }
}
