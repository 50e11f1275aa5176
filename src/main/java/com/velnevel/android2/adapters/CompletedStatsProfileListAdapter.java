/*
 * Lists PlayerTActivity entries as rows with the player's name, a best and a last result text, and
 * a coloured dot beside each result; tapping a row reports its position to the client. Result
 * values are strings: numeric ones are reformatted through the shared decimalFormat, others are
 * shown as they are, and missing ones use the empty-result strings. Each dot takes the result's
 * colour string or turns transparent when there is none or it cannot be parsed.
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

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.model.PlayerTActivity;
import com.velnevel.android2.utils.FontsUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CompletedStatsProfileListAdapter extends RecyclerView.Adapter<CompletedStatsProfileListAdapter.ViewHolder> {

	private Context context;
	private CompletedStatsProfileListAdapterClient client;
	/**
	 * Static, so every adapter shares one instance; #.## keeps at most two decimals and drops
	 * trailing zeros, e.g. 7.0 gives 7 and 2.126 gives 2.13.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

	private ArrayList<PlayerTActivity> items;

	public CompletedStatsProfileListAdapter(Context c, ArrayList<PlayerTActivity> items, CompletedStatsProfileListAdapterClient client) {
		context = c;
		this.items = items;
		this.client = client;
	}

	Context getContext() {
		return context;
	}

	CompletedStatsProfileListAdapterClient getClient() {
		return client;
	}

	static DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_completed_stats_profile, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int pos) {
		if (BuildConfig.DEBUG) Log.e("CSPLAdapter", "onBindViewHolder() pos=" + pos);
		viewHolder.bind(items.get(pos), pos);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.rl_row_completed_stats_profile) RelativeLayout rlRoot;
		@BindView(R.id.tv_row_completed_stats_profile_name) TextView tvName;
		@BindView(R.id.tv_row_completed_stats_profile_last) TextView tvLast;
		@BindView(R.id.tv_row_completed_stats_profile_best) TextView tvBest;
		@BindView(R.id.ivLast) ImageView ivLast;
		@BindView(R.id.ivBest) ImageView ivBest;

		public ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
			tvName.setTypeface(FontsUtils.getInstance(context).getRegular());
			tvBest.setTypeface(FontsUtils.getInstance(context).getRegular());
			tvLast.setTypeface(FontsUtils.getInstance(context).getRegular());
		}

		public void bind(PlayerTActivity item, int pos) {
			rlRoot.setTag(pos);
			// Set on every bind; each call installs the same holder, so it only replaces the
			// previous registration.
			rlRoot.setOnClickListener(this);
			if (item.getName() != null)
				tvName.setText(item.getName());
			else
				tvName.setText(context.getString(R.string.common_na));
			if ((item.getBestResult() != null) && (item.getBestResult().getValue() != null))
				try {
					// Non-numeric text makes parseDouble throw and the catch shows the raw value,
					// e.g. 12.50 becomes 12.5 but 1:05 stays 1:05.
					Double best = Double.parseDouble(item.getBestResult().getValue());
					tvBest.setText(context.getString(R.string.stat_best_value, decimalFormat.format(best)));
				} catch (Exception ex) {
					tvBest.setText(context.getString(R.string.stat_best_value, item.getBestResult().getValue()));
				}
			else
				tvBest.setText(context.getString(R.string.stat_best_empty));
			// Assumes the image drawable is a GradientDrawable; any other type throws a
			// ClassCastException here. Mutated, so the colour stays this dot's own.
			GradientDrawable d = (GradientDrawable) ivBest.getDrawable();
			if (d != null) d.mutate();
			if (d != null)
				if ((item.getBestResult() != null) && (item.getBestResult().getColor() != null))
					try {
						// parseColor accepts forms such as #RRGGBB and throws on anything else;
						// that case, or a missing result or colour, sets transparent, so a
						// recycled row never keeps the previous item's dot colour.
						d.setColor(Color.parseColor(item.getBestResult().getColor()));
					} catch (Exception ex) {
						d.setColor(Color.TRANSPARENT);
					}
				else
					d.setColor(Color.TRANSPARENT);
			if ((item.getCurrentResult() != null) && (item.getCurrentResult().getValue() != null))
				try {
					// Parsed and formatted like the best value; a missing current result shows
					// stat_last_empty.
					Double current = Double.parseDouble(item.getCurrentResult().getValue());
					tvLast.setText(context.getString(R.string.stat_last_value, decimalFormat.format(current)));
				} catch (Exception ex) {
					tvLast.setText(context.getString(R.string.stat_last_value, item.getCurrentResult().getValue()));
				}
			else
				tvLast.setText(context.getString(R.string.stat_last_empty));
			// Mutated like the other image's, so the two dots keep their own colours.
			d = (GradientDrawable) ivLast.getDrawable();
			if (d != null) d.mutate();
			if (d != null)
				if ((item.getCurrentResult() != null) && (item.getCurrentResult().getColor() != null))
					try {
						// Same colour rule as the best dot, using the current result's colour.
						d.setColor(Color.parseColor(item.getCurrentResult().getColor()));
					} catch (Exception ex) {
						d.setColor(Color.TRANSPARENT);
					}
				else
					d.setColor(Color.TRANSPARENT);
		}

		@Override
		public void onClick(View view) {
			if (client != null) {
				try {
					// The tag holds the position set in bind; a cast failure or client exception
					// is caught, with the stack trace printed only in debug builds.
					client.onStatClick((Integer) view.getTag());
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			} else {
				if (BuildConfig.DEBUG) Log.e("CSPLAdapter", "mClient==null");
			}
		}

	}

	public interface CompletedStatsProfileListAdapterClient {
		/**
		 * pos is the adapter position of the tapped row, as stored in the row's tag.
		 */
		void onStatClick(int pos);
	}

}
