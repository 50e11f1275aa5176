/*
 * Lists actions as rows with a checkbox that shows and toggles a tagging preference stored per
 * action by User. The last row acts as a header item: it toggles the player tagging preference
 * instead of its own action's. For each position the adapter works out whether the row is that
 * header item and whether it is the first action with its isOpponent value. The holder then sets
 * the texts, the checkbox state and a group header from those two flags. Holders reach the context
 * through a static field set by the adapter's constructor, so an adapter must exist before any
 * holder is created.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;

import java.util.ArrayList;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    private final ArrayList items;
    /**
     * Static and shared by all instances: each new adapter overwrites it, and the static
     * ViewHolder reads it through getContext().
     */
    private static Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        // Views
        @BindView(R.id.rlSettingsRoot)
        RelativeLayout rlRoot;
        @BindView(R.id.tvSettingsName)
        TextView tvName;
        @BindView(R.id.cbChecked)
        CheckBox cbChecked;
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        private Action action;
        /**
         * True for the last position; it decides both what the row shows and which preference the
         * checkbox writes.
         */
        private boolean header;

        public ViewHolder(View view) {     // view has R.layout.item_settings_list
            super(view);
            ButterKnife.bind(this, view);
            rlRoot.setOnClickListener(this);
            cbChecked.setOnCheckedChangeListener(this);
            tvName.setTypeface(FontsUtils.getInstance(SettingsListAdapter.getContext()).getRegular());
            tvHeader.setTypeface(FontsUtils.getInstance(SettingsListAdapter.getContext()).getRegular());
        }

        /**
         * header marks the last row. hasHeader marks the first action of its isOpponent group, as
         * computed in onBindViewHolder.
         */
        public void bind(Action action, int position, boolean header, boolean hasHeader) {
            this.action = action;
            this.header = header;
            rlRoot.setTag(position);
            // The header row ignores its action's name and shows the all-goals text.
            if (header) {   // view is header item
                tvName.setText(SettingsListAdapter.getContext().getString(R.string.textCalloutAllGoals));
            }
            else {          // view is action item
                if (action.getName() != null && action.getName().length() > 0) {
                    tvName.setText(action.getName());
                }
                else {
                    tvName.setText(SettingsListAdapter.getContext().getString(R.string.textNoName));
                }
            }

            // Show checked according to preferences
            cbChecked.setOnCheckedChangeListener(null);
            // The listener is detached just above, so applying the stored preference here does not
            // write it straight back through onCheckedChanged.
            if (header) {
                cbChecked.setChecked(User.getInstance(SettingsListAdapter.getContext()).isTagPlayersEnabled());
            }
            else {
                cbChecked.setChecked(User.getInstance(SettingsListAdapter.getContext()).isTagActionEnabled(action.getId()));
            }
            cbChecked.setOnCheckedChangeListener(this);

            if (header) {
                tvHeader.setText(SettingsListAdapter.getContext().getString(R.string.textHeaderSettingsCallouts));
                tvHeader.setVisibility(View.VISIBLE);
            }
            else {
                // A group header shows only on the first action of a group: isOpponent 0 gives the
                // our-actions title, 1 gives the opponent-actions title, and any other value or
                // null hides it.
                tvHeader.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
                if (hasHeader) {
                    if (this.action.getIsOpponent() != null) {
                        if (this.action.getIsOpponent().equals(0)) {
                            tvHeader.setText(SettingsListAdapter.getContext().getString(R.string.textHeaderSettingsOurActions));
                        }
                        else if (this.action.getIsOpponent().equals(1)) {
                            tvHeader.setText(SettingsListAdapter.getContext().getString(R.string.textHeaderSettingsOppActions));
                        }
                        else {
                            tvHeader.setVisibility(View.GONE);
                        }
                    }
                    else {
                        tvHeader.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Writes the new checkbox state to the same preference that bind read it from.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (header) {
                User.getInstance(SettingsListAdapter.getContext()).setTagPlayers(b);
            }
            else {
                if (action != null) {
                    User.getInstance(SettingsListAdapter.getContext()).setTagAction(action.getId(), b);
                }
            }
        }

        /**
         * A row tap flips the stored preference first, then shows the stored value with the
         * listener detached, so the preference is written once and not again by onCheckedChanged.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rlSettingsRoot) {
                try {
                    if (header) {
                        User.getInstance(SettingsListAdapter.getContext()).setTagPlayers(!User.getInstance(SettingsListAdapter.getContext()).isTagPlayersEnabled());
                        cbChecked.setOnCheckedChangeListener(null);
                        cbChecked.setChecked(User.getInstance(SettingsListAdapter.getContext()).isTagPlayersEnabled());
                        cbChecked.setOnCheckedChangeListener(this);
                    }
                    else {
                        User.getInstance(SettingsListAdapter.getContext()).setTagAction(action.getId(), !User.getInstance(SettingsListAdapter.getContext()).isTagActionEnabled(action.getId()));
                        cbChecked.setOnCheckedChangeListener(null);
                        cbChecked.setChecked(User.getInstance(SettingsListAdapter.getContext()).isTagActionEnabled(action.getId()));
                        cbChecked.setOnCheckedChangeListener(this);
                    }
                }
                catch(Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
            }
        }
    }

    public SettingsListAdapter(Context context, ArrayList data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (BuildConfig.DEBUG) Log.e("SLAdapter", "onBindViewHolder() pos="+position);

        // The row gets a group header when it is the first position, scanning from the start,
        // whose isOpponent equals this row's value. Rows with a null isOpponent keep
        // firstWithHeader at -1 and get none. Example: values [0, 0, 1, 1] give headers at
        // positions 0 and 2. Each bind may scan the whole list.
        boolean hasHeader = false;
        Integer isOpponent = ((Action) items.get(position)).getIsOpponent();
        int firstWithHeader = -1;
        if (isOpponent != null) {
            for (int i = 0; i < items.size(); i++) {
                if (((Action) items.get(i)).getIsOpponent()==null) {
                    continue;
                }
                else if (((Action) items.get(i)).getIsOpponent().equals(isOpponent)) {
                    firstWithHeader = i;
                    break;
                }
            }
        }
        hasHeader = firstWithHeader == position;

        // The header flag is true only for the last position. In bind it takes precedence over
        // hasHeader, so with [0, 1] position 1 shows the callouts header, not the opponent-actions
        // title.
        holder.bind((Action) items.get(position), position, position == items.size()-1, hasHeader);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Package-private; returns null until an adapter has been constructed.
     */
    static Context getContext() {
        return context;
    }
}
