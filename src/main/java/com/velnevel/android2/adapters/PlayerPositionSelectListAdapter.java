/*
 * Lists player positions as tappable rows and reports a tap to the client as the row's list index.
 * Each bind stores that index as a tag on the name view, and the holder's click handler reads the
 * tag back and passes it to onPositionSelected. The holders are inner classes, so they share the
 * adapter's context for fonts and the not_set fallback.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.PlayerPosition;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class PlayerPositionSelectListAdapter extends RecyclerView.Adapter<PlayerPositionSelectListAdapter.ViewHolder> {


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvPositionName) TextView tvPositionName;


        /**
         * The index is stored as a tag because the click handler reads it from the view, not from
         * getAdapterPosition(); it reflects the position at the last bind. A null or empty name
         * shows R.string.not_set.
         */
        public void bindPosition(PlayerPosition position, int pos) {
            tvPositionName.setTag(pos);

            if ((position.getName() != null)&&(position.getName().length() > 0)) {
                tvPositionName.setText(position.getName());
            } else {
                // Uses the adapter's context.
                tvPositionName.setText(context.getString(R.string.not_set));
            }
        }


        /**
         * Needs the adapter's context to be set already, since the font is read through it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvPositionName.setOnClickListener(this);

            // The holder uses its adapter's context.
            tvPositionName.setTypeface(FontsUtils.getInstance(context).getRegular());
        }


        /**
         * The tag is set on every bind before a tap can reach here. In release builds a null
         * client makes the call throw inside the try, and the tap is dropped.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvPositionName:
                    if (BuildConfig.DEBUG) {
                        if (getClient() == null) {
                            Log.e(TAG, "mClient==null");
                            break;
                        }
                    }
                    try {
                        getClient().onPositionSelected((Integer) v.getTag());
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


    public interface PlayerPositionSelectListAdapterClient {
        void onPositionSelected(int pos);
    }

    private static final String TAG = "PPSLAdapter";

    /**
     * This adapter's context, which its inner holders reach.
     */
    private Context context;
    /**
     * The caller's list, held as is; its entries are cast to PlayerPosition on bind.
     */
    private final ArrayList positions;
    private PlayerPositionSelectListAdapterClient client;


    public PlayerPositionSelectListAdapter(Context context, ArrayList positions, PlayerPositionSelectListAdapterClient client) {
        this.context = context;
        this.positions = positions;
        this.client = client;
    }

    /**
     * Inflates without attaching; the RecyclerView adds the row.
     */
    @Override
    public PlayerPositionSelectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_position, parent, false);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PlayerPositionSelectListAdapter.ViewHolder viewHolder, int position) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, "onBindViewHolder() pos=" + position);
        }

        viewHolder.bindPosition((PlayerPosition) positions.get(position), position);
    }


    @Override
    public int getItemCount() {
        return positions.size();
    }


    private PlayerPositionSelectListAdapterClient getClient() {
        return client;
    }

}
