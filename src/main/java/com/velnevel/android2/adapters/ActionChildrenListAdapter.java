/*
 * Lists Action objects as clickable row_action rows and reports each tap to a client as the row
 * position plus an int, which, that the adapter only passes along. onCreateViewHolder gives each
 * new holder the current which, onBindViewHolder writes the name and position into the row and
 * hands which over again, and onClick reads both back from the holder. An empty or null name shows
 * the common_na string instead.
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

public class ActionChildrenListAdapter extends RecyclerView.Adapter<ActionChildrenListAdapter.ViewHolder> {

	/**
	 * Context and client belong to this adapter; its ViewHolders read them.
	 */
	private Context context;
	private ActionChildrenListAdapterClient client;
	private List<Action> items;
	private int which;

	public ActionChildrenListAdapter(Context c, List<Action> items, ActionChildrenListAdapterClient client, int which) {
		context = c;
		this.items = items;
		this.client = client;
		this.which=which;
	}

	Context getContext() {
		return context;
	}

	ActionChildrenListAdapterClient getClient() {
		return client;
	}

	/**
	 * Nothing is notified here, so rows already on screen keep the old value until RecyclerView
	 * binds them again.
	 */
	public void setWhich(int which){
		this.which=which;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action, parent, false);
		return new ViewHolder(v,which);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int pos) {
		if (BuildConfig.DEBUG) Log.e("ACLAdapter", "onBindViewHolder() pos=" + pos);
		// Passing which on every bind lets a recycled holder pick up a value set through setWhich
		// after the holder was created.
		viewHolder.bind(items.get(pos), pos,which);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.rl_row_action) RelativeLayout rlRoot;
		@BindView(R.id.tv_row_action) TextView tvAction;

		private int which;

		public ViewHolder(View v,int which) {
			super(v);
			ButterKnife.bind(this, v);
			rlRoot.setOnClickListener(this);
			// Typeface setup uses the adapter's context.
			tvAction.setTypeface(FontsUtils.getInstance(context).getRegular());
			this.which=which;
		}

		public void bind(Action action, int pos,int which) {
			if (BuildConfig.DEBUG) Log.e("ACLAdapter", "bindObject() position=" + pos + "; which=" + which);
			// The tag is the position onClick reports; a holder recycled from row 0 to row 7 is
			// re-tagged 7 here.
			rlRoot.setTag(pos);
			if ((action.getName() != null) && (action.getName().length() > 0))
				tvAction.setText(action.getName());
			else
				tvAction.setText(context.getString(R.string.common_na));

			this.which=which;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_row_action:
					if (client != null) {
						try {
							// A failing Integer cast or client exception is caught so the tap
							// cannot crash the list; stack traces and the missing-client message
							// appear only in debug builds.
							client.onChildActionClick((Integer) v.getTag(),which);
						} catch (Exception e) {
							if (BuildConfig.DEBUG) e.printStackTrace();
						}
					} else {
						if (BuildConfig.DEBUG) Log.e("ACLAdapter", "mClient==null");
					}
					break;
			}
		}

	}

	public interface ActionChildrenListAdapterClient {
        void onChildActionClick(int pos,int which);
	}

}
