/*
 * Lists CompletedStat entries, each row showing a formatted time and value, with a player-name
 * header on the row that starts a player's stats. onBindViewHolder decides the header by scanning
 * the list for the first stat with the same player id, so each bind costs a pass over the list;
 * bind then fills the texts and looks the name up through UserData.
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
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.utils.FontsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CompletedStatListAdapter extends RecyclerView.Adapter<CompletedStatListAdapter.ViewHolder> {

	private Context context;
	private final List<CompletedStat> stats;

	public CompletedStatListAdapter(Context c, List<CompletedStat> stats) {
		context = c;
		this.stats = stats;
	}

	Context getContext() {
		return context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_completed_stat, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int pos) {
		if (BuildConfig.DEBUG) Log.e("CSLAdapter", "onBindViewHolder() pos=" + pos);

		Long pId = stats.get(pos).getPlayerId();

		// With a null id the scan is skipped and pos == -1 is false for every real position, so
		// such rows never get a header.
		if (pId != null) {
			int firstIndex = -1;

			// the header is shown only on the first stat of each player
			for (int i = 0; i < stats.size(); i++)
				if (stats.get(i).getPlayerId() != null)
					if (stats.get(i).getPlayerId().equals(pId)) {
						firstIndex = i;
						break;
					}

			// Only the first match counts: for player ids 5, 5, 9, 5 the headers land on rows 0
			// and 2, and row 3 shows none.
			viewHolder.bind(stats.get(pos), pos, (firstIndex == pos));

		} else
			viewHolder.bind(stats.get(pos), pos, (pos == -1));
	}

	@Override
	public int getItemCount() {
		return stats.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_row_completed_stat_time) TextView tvTime;
		@BindView(R.id.tv_row_completed_stat_value) TextView tvValue;
		@BindView(R.id.tv_row_completed_stat_header) TextView tvHeader;

		private SimpleDateFormat dateFormat;

		public ViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
			tvTime.setTypeface(FontsUtils.getInstance(context).getRegular());
			tvValue.setTypeface(FontsUtils.getInstance(context).getRegular());
			tvHeader.setTypeface(FontsUtils.getInstance(context).getRegular());
			// Month names follow the default locale; bind treats stat times as milliseconds since
			// the epoch.
			dateFormat = new SimpleDateFormat("yyyy MMM dd, HH:mm", Locale.getDefault());
		}

		public void bind(CompletedStat stat, int pos, boolean isHeader) {
			if (stat.getTime() != null)
				tvTime.setText(dateFormat.format(new Date(stat.getTime())));
			else
				tvTime.setText(context.getString(R.string.common_na));
			if (stat.getValue() != null)
				tvValue.setText(stat.getValue());
			else
				tvValue.setText(context.getString(R.string.common_na));
			if (isHeader) {
				// A missing player or an empty name gives the common_na string rather than an
				// empty header.
				Player p = UserData.getInstance(context).getPlayerById(stat.getPlayerId());
				if (p != null)
					if ((p.getName() != null) && (p.getName().length() > 0))
						tvHeader.setText(p.getName());
					else
						tvHeader.setText(context.getString(R.string.common_na));
				else
					tvHeader.setText(context.getString(R.string.common_na));
				// Visibility is set both ways, so a holder recycled from a header row hides its
				// header when reused for a later row.
				tvHeader.setVisibility(View.VISIBLE);
			} else
				tvHeader.setVisibility(View.GONE);
		}

	}

}
