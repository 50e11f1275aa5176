/*
 * Lists Action objects as clickable row_action rows and passes each tap to a client as the row
 * position and the which value given to the constructor. Unlike the child adapter, which has no
 * setter and bind does not receive it, so every holder keeps the constructor's value for its
 * lifetime. Rows with a null or empty name show the common_na string.
 */
package com.velnevel.android2.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.utils.FontsUtils;

import java.util.List;

public class ActionsListAdapter extends RecyclerView.Adapter<ActionsListAdapter.ViewHolder> {

	/**
	 * Per adapter, like the child adapter's fields: each adapter's holders report to its client.
	 */
	private Context context;
	private ActionsListAdapterClient client;
	private List<Action> items;
	private int which;

	public ActionsListAdapter(Context c, List<Action> items, ActionsListAdapterClient client, int which) {
		context = c;
		this.items = items;
		this.client = client;
		this.which=which;
	}

	Context getContext() {
		return context;
	}

	ActionsListAdapterClient getClient() {
		return client;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action, parent, false);
		return new ViewHolder(v,which);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int pos) {
		if (BuildConfig.DEBUG) Log.e("ALAdapter", "onBindViewHolder() pos=" + pos);
		// Only the item and position are bound; the holder's which was fixed when
		// onCreateViewHolder made it.
		viewHolder.bind(items.get(pos), pos);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.rl_row_action) RelativeLayout rlRoot;
		@BindView(R.id.tv_row_action) TextView tvAction;

		private int which;

		public ViewHolder(View v, int which) {
			super(v);
			ButterKnife.bind(this, v);
			rlRoot.setOnClickListener(this);
			tvAction.setTypeface(FontsUtils.getInstance(context).getRegular());
			this.which=which;
		}

		public void bind(Action action, int pos) {
			// Overwritten on each bind, so a recycled holder reports its current position, not the
			// one it was created for.
			rlRoot.setTag(pos);
			if ((action.getName() != null) && (action.getName().length() > 0))
				tvAction.setText(action.getName());
			else
				tvAction.setText(context.getString(R.string.common_na));
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_row_action:
					if (client != null) {
						try {
							// The Integer cast of the tag and any exception from the client are
							// caught; stack traces print only in debug builds.
							client.onActionClick((Integer) v.getTag(), which);
						} catch (Exception e) {
							if (BuildConfig.DEBUG) e.printStackTrace();
						}
					} else {
						if (BuildConfig.DEBUG) Log.e("ALAdapter", "mClient==null");
					}
					break;
			}
		}

	}

	public interface ActionsListAdapterClient {
		/**
		 * pos is the adapter position of the tapped row.
		 */
		void onActionClick(int pos, int which);
	}

}
