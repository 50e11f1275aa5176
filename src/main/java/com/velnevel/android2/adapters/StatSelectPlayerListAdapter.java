/*
 * Fills the rows of a player list: each row shows a player's photo, name and position, plus a best
 * result and a last result taken from a separate list of stat records. onBindViewHolder matches
 * the player at the position to a record by id and hands both to the ViewHolder's bind. bind loads
 * the photo with Picasso, sets the texts and tints two dots. The ViewHolder is an inner class, so
 * it reads the adapter's context, decimal format and client directly. A row click reaches the
 * client with the position stored as the row's tag during bind.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.velnevel.android2.network.responses.ResponsePlayerStatRecords;
import com.velnevel.android2.utils.FontsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class StatSelectPlayerListAdapter extends RecyclerView.Adapter<StatSelectPlayerListAdapter.ViewHolder>
{
    /**
     * This adapter's client and context. Its inner ViewHolders read these directly.
     */
    private StatSelectPlayerListAdapterClient client;
    private Context context;
    /**
     * Shared by every instance; for example, 3.14159 prints as 3.14 and 7.0 prints as 7.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");  //at most 2 fraction digits
    /**
     * Sets the row count; each entry is cast to Player when it is bound.
     */
    private final ArrayList players;
    /**
     * Only decorates rows; it may be null or hold fewer entries than players, and rows without a
     * matching record show the empty texts.
     */
    private ArrayList records;

    StatSelectPlayerListAdapterClient getClient()
    {
        return client;
    }

    Context getContext()
    {
        return context;
    }

    static DecimalFormat getDecimalFormat()
    {
        return decimalFormat;
    }

    public StatSelectPlayerListAdapter(Context context, ArrayList players, ArrayList records, StatSelectPlayerListAdapterClient client)
    {
        this.context = context;
        this.players = players;
        this.records = records;
        this.client = client;
    }

    @Override
    public StatSelectPlayerListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup
                .getContext()).inflate(R.layout.row_stat_select_player, viewGroup, false);
        return new StatSelectPlayerListAdapter.ViewHolder(v);
    }

    public void setRecords(ArrayList records)
    {
        // Only swaps the reference; rows already on screen keep their old results until they are
        // bound again.
        this.records = records;
    }

    @Override
    public int getItemCount()
    {
        // Counts players, not records, so a record with no matching player is never shown.
        return this.players.size();
    }

    @Override
    public void onBindViewHolder(StatSelectPlayerListAdapter.ViewHolder viewHolder, final int position)
    {
        if (BuildConfig.DEBUG)
            Log.e("SSPListAdapter", "onBindViewHolder() pos=" + position);

        //find corresponding record
        ResponsePlayerStatRecords validRecord=null;
        // A null or empty record list leaves validRecord null.
        if (records!=null && records.size()>0)
        {
            for (ResponsePlayerStatRecords playerStatRecords : (ArrayList<ResponsePlayerStatRecords>)records)
            {
                // The first record whose non-null id equals the player's id wins, so later records
                // with a duplicate id are ignored; a player whose id is null matches nothing.
                if (playerStatRecords.getId()!=null && playerStatRecords.getId().equals(((Player) players.get(position)).getId()))
                {
                    validRecord = playerStatRecords;
                    break;
                }
            }
        }

        viewHolder.bind((Player) players.get(position), position, validRecord);
    }

    public static interface StatSelectPlayerListAdapterClient
    {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Callback
    {
        @BindView(R.id.rlRoot)
        RelativeLayout rlRoot;
        @BindView(R.id.ivPhoto)
        ImageView ivPhoto;
        @BindView(R.id.tvNoPhoto)
        TextView tvNoPhoto;
        @BindView(R.id.tvPlayerName)
        TextView tvPlayerName;
        @BindView(R.id.tvPlayerPosition)
        TextView tvPlayerPosition;
        @BindView(R.id.tvBest)
        TextView tvBest;
        @BindView(R.id.tvLast)
        TextView tvLast;
        @BindView(R.id.ivLast)
        ImageView ivLast;
        @BindView(R.id.ivBest)
        ImageView ivBest;
        private ResponsePlayerStatRecords statRecords;

        public void bind(Player player, int pos, ResponsePlayerStatRecords record)
        {
            // Overwritten on every bind, possibly with null, so a recycled holder never keeps the
            // previous row's record.
            statRecords = record;

            // Stored as an Integer so onClick can unbox it; it is the position at the time of
            // binding.
            rlRoot.setTag(pos); //for recognize clicked item

            // Shown again on each bind because a recycled row may have hidden it; only onSuccess
            // hides it.
            tvNoPhoto.setVisibility(View.VISIBLE);
            RequestCreator requestCreator;
            // Passing this makes onSuccess or onError run for the photo or thumbnail request.
            Callback callback = this;
            // Prefers the full photo, then the thumbnail, then the placeholder resource, loaded
            // without a callback so the label stays. Empty strings are treated the same as null.
            if (player.getPhoto() != null && player.getPhoto().length() > 0)
                requestCreator = Picasso.get().load(player.getPhoto()).error(R.drawable.default_photo_big);
            else if (player.getThumbnail() != null && player.getThumbnail().length() > 0)
                requestCreator = Picasso.get().load(player.getThumbnail()).error(R.drawable.default_photo_big);
            else {
                requestCreator = Picasso.get().load(R.drawable.default_photo_big);
                callback = null;
            }
            requestCreator.into(ivPhoto, callback);

            // A null or empty name falls back to the shared not-available string, and the position
            // below does the same.
            if (player.getName() != null && player.getName().length() > 0)
                tvPlayerName.setText(player.getName());
            else
                tvPlayerName.setText(context.getString(R.string.common_na));

            if (player.getPosition() != null && player.getPosition().length() > 0)
                tvPlayerPosition.setText(player.getPosition());
            else
                tvPlayerPosition.setText(context.getString(R.string.common_na));

            //bind records
            //best
            if (statRecords != null && statRecords.getBestResult() != null && statRecords.getBestResult().getValue() != null)
            {
                try
                {
                    // For example, "3.14159" shows as 3.14, while text that is not a number, such
                    // as "1:05", makes parseDouble throw and the raw string is shown instead.
                    Double value = Double.parseDouble(statRecords.getBestResult().getValue());
                    tvBest.setText(context.getString(R.string.stat_best_value, decimalFormat.format(value)));
                }
                catch (Exception e)
                {
                    tvBest.setText(context.getString(R.string.stat_best_value, statRecords.getBestResult().getValue() ));
                }
            }
            else
                tvBest.setText(context.getString(R.string.stat_best_empty));

            // Works only if the drawable is a GradientDrawable; the cast throws on any other type.
            // The null check covers a missing drawable. Mutated, so the colour stays this dot's own.
            GradientDrawable background = (GradientDrawable)ivBest.getDrawable();
            if ( background != null  )
            {
                background.mutate();
                // A missing record, a missing result, a null colour or an unparsable colour string
                // all give a transparent dot, so a recycled dot never keeps an earlier colour.
                if (statRecords != null && statRecords.getBestResult() != null && statRecords.getBestResult().getColor()!=null )
                {
                    try
                    {
                        // Color.parseColor accepts forms such as "#FF8800" or "#80FF8800" and
                        // throws IllegalArgumentException for others, which the catch turns into
                        // transparent.
                        background.setColor(Color.parseColor(statRecords.getBestResult().getColor()));

                    }
                    catch (Exception e)
                    {
                        background.setColor(Color.TRANSPARENT);
                    }
                }
                else
                    background.setColor(Color.TRANSPARENT);
            }

            //last
            if (statRecords != null && statRecords.getCurrentResult() != null && statRecords.getCurrentResult().getValue() != null)
            {
                try
                {
                    // Uses the same parsing and fallback as the best value, applied to the current
                    // result and its own strings.
                    Double value = Double.parseDouble(statRecords.getCurrentResult().getValue());
                    tvLast.setText(context.getString(R.string.stat_last_value, decimalFormat.format(value)));
                }
                catch (Exception e)
                {
                    tvLast.setText(context.getString(R.string.stat_last_value, statRecords.getCurrentResult().getValue() ));
                }
            }
            else
                tvLast.setText(context.getString(R.string.stat_last_empty));

            // Follows the same tinting rules as the best dot, driven by the current result's
            // colour.
            background = (GradientDrawable)ivLast.getDrawable();
            if ( background != null  )
            {
                background.mutate();
                if (statRecords != null && statRecords.getCurrentResult() != null && statRecords.getCurrentResult().getColor()!=null )
                {
                    try
                    {
                        background.setColor(Color.parseColor(statRecords.getCurrentResult().getColor()));
                    }
                    catch (Exception e)
                    {
                        background.setColor(Color.TRANSPARENT);
                    }
                }
                else
                    background.setColor(Color.TRANSPARENT);
            }
        }

        /**
         * FontsUtils uses the adapter's context.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            // Must run before the listener and font calls below, since this call is what sets
            // rlRoot and the text views.
            ButterKnife.bind(this, itemView);
            // There is one listener per holder; which row was clicked comes from the tag, not from
            // this holder.
            rlRoot.setOnClickListener(this);

            //set fonts
            tvPlayerName.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvBest.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvLast.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvNoPhoto.setTypeface(FontsUtils.getInstance(context).getRegular());
            tvPlayerPosition.setTypeface(FontsUtils.getInstance(context).getRegular());
        }

        @Override
        public void onClick(View v)
        {
            // The else below belongs to the client check, so a missing client is only logged, and
            // only in debug builds.
            if (v.getId() == R.id.rlRoot)
                if (client != null)
                    try
                    {
                        // The tag is the Integer set in bind; any exception from the client or the
                        // cast is swallowed and printed only in debug builds.
                        client.onItemClick((int) v.getTag());
                    }
                    catch (Exception e)
                    {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                    }
                else
                     if (BuildConfig.DEBUG) Log.e("SSPListAdapter", "mClient==null");
        }

        @Override
        public void onSuccess()
        {
            // Reached only for photo or thumbnail loads, since the placeholder load passes no
            // callback.
            tvNoPhoto.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e)
        {
            try
            {
                // Swaps in the placeholder without a callback, so this handler cannot run again
                // for it; any failure of that load is ignored.
                Picasso.get().load(R.drawable.default_photo_big).into(ivPhoto);//change for missed one photo
            }
            catch (Exception ee)
            {}
            // Keeps the no-photo label visible over the placeholder.
            tvNoPhoto.setVisibility(View.VISIBLE);
        }
    }
}
