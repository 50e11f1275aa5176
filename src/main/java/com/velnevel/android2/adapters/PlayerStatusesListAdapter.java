/*
 * Lists player statuses as tappable text rows, each coloured with its status's own colour, and
 * reports the tapped index to a client. RecyclerView inflates a row in onCreateViewHolder, where
 * the holder binds its text view, listener and font, and fills it in onBindViewHolder from the
 * status at that position. The position is kept as the text view's tag for onClick to pass on.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;

public class PlayerStatusesListAdapter extends RecyclerView.Adapter<PlayerStatusesListAdapter.ViewHolder> {

    /**
     * Raw list; each element is cast to PlayerStatus when its row is bound.
     */
    private final List statuses;
    /**
     * This adapter's context and client, read by its holders.
     */
    private Context context;
    private PlayerStatusesListAdapterClient client;

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @NonNull
    @Override
    public PlayerStatusesListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_status, parent, false);
        return new PlayerStatusesListAdapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final PlayerStatusesListAdapter.ViewHolder holder, final int position) {
        if (BuildConfig.DEBUG) Log.e("PSLAdapter", "onBindViewHolder() pos=" + position);
        holder.bind((PlayerStatus) statuses.get(position), position);
    }

    public interface PlayerStatusesListAdapterClient{
        void onStatusClicked(int position);
    }

    public PlayerStatusesListAdapter(Context c, List sts, PlayerStatusesListAdapterClient cl) {
        context = c;
        statuses = sts;
        client=cl;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            tvStatus.setOnClickListener(this);
            tvStatus.setTypeface(FontsUtils.getInstance(context).getRegular());
        }


        /**
         * Example: name "Injured" with colour "#FF0000" shows that text in red; an empty name
         * shows the unspecified string.
         */
        public void bind(PlayerStatus status,int position) {
            tvStatus.setTag(position);
            if( status.getName()!=null && status.getName().length()>0) {
                tvStatus.setText(status.getName());
            }else{
                tvStatus.setText(context.getString(R.string.unspecified));
            }
            // Every branch sets a colour, so a recycled row never keeps the previous status's
            // colour. A colour such as "abc" makes parseColor throw, and the catch falls back to
            // colorPrimary, as does a null or empty colour.
            if( status.getColor()!=null && status.getColor().length()>0) {
                try {
                    tvStatus.setTextColor(Color.parseColor(status.getColor()));
                }catch (Exception e){
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }else{
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvStatus:
                    if(client!=null) {
                        try {
                            // The tag holds the bound position; the try also absorbs exceptions
                            // thrown by the client, printed only in debug builds, and a null
                            // client only logs.
                            client.onStatusClicked((int)v.getTag());
                        } catch (Exception e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                        }
                    }else{
                        if (BuildConfig.DEBUG) Log.e("PSLAdapter", "mClient==null");
                    }
                    break;
                default:
                    break;
            }
        }


    }
}
