/*
 * onCreate sets up the list and the bottom bar, then loadResults asks the API for all records of
 * the test and keeps only the given player's records whose date lies inside the range. Each kept
 * record becomes a CompletedStat row in mResults, the list the adapter also holds. showResults
 * refreshes the list and the empty message once the call ends, whether it succeeded or failed.
 * Choosing a bottom bar tab ends this screen rather than switching in place.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.StatisticsListAdapter;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponsePlayerStatRecords;
import com.velnevel.android2.network.responses.ResponseRecord;
import com.velnevel.android2.network.responses.ResponseStatRecords;
import com.velnevel.android2.prefs.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One player's results of one test (EXTRA_PLAYER_ID, EXTRA_STAT_ID) between EXTRA_TIME_FROM and
 * EXTRA_TIME_TO ("yyyy-MM-dd", either may be missing). A tab picked in the bottom bar goes back as
 * EXTRA_TAB.
 */
public class StatisticsActivity extends AppCompatActivity implements AHBottomNavigation.OnTabSelectedListener {

    /**
     * Final and shared with the adapter, so rows are added to this same list; loadResults fills it
     * once.
     */
    private final ArrayList<CompletedStat> mResults = new ArrayList<>();
    private StatisticsListAdapter adapter;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        CreateTeamActivity.initializeActionBar(this, findViewById(R.id.toolbar_generic));
        tvNoData = findViewById(R.id.tvNoData);
        RecyclerView rvStatistics = findViewById(R.id.rvStatistics);
        rvStatistics.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new StatisticsListAdapter(this, mResults);
        rvStatistics.setAdapter(adapter);

        AHBottomNavigation bnMain = findViewById(R.id.bnMain);
        MainActivity.setUpBottomBar(this, bnMain, false, this);
        // The false argument keeps onTabSelected from firing here, which would otherwise finish
        // the screen at once.
        bnMain.setCurrentItem(4, false);

        // Missing ids arrive as -1 and missing dates as null; a null date puts no limit on that
        // side.
        loadResults(getIntent().getLongExtra("EXTRA_STAT_ID", -1), getIntent().getLongExtra("EXTRA_PLAYER_ID", -1),
                getIntent().getStringExtra("EXTRA_TIME_FROM"), getIntent().getStringExtra("EXTRA_TIME_TO"));
    }

    private void loadResults(long statId, final long playerId, final String from, final String to) {
        ApiManager.getService().getStatRecords(statId, User.getInstance(getApplicationContext()).getApiKey()).enqueue(new CancelableCallback<ResponseStatRecords>() {
            @Override
            public void handleResponse(Call<ResponseStatRecords> call, Response<ResponseStatRecords> response) {
                // A missing body, a success flag that is not TRUE or no record list all leave
                // mResults empty, so the no data text shows.
                if (response.body() != null && Boolean.TRUE.equals(response.body().isSuccess()) && response.body().getPlayersStatRecords() != null) {
                    for (ResponsePlayerStatRecords player : response.body().getPlayersStatRecords()) {
                        // The null test comes first because comparing the boxed id with the long
                        // playerId unboxes it; the comparison is then by value.
                        if (player.getId() == null || player.getId() != playerId || player.getRecords() == null) continue;
                        // Both bounds are inclusive: a record dated on the from or the to day is
                        // kept. Records without a date are dropped.
                        for (ResponseRecord record : player.getRecords()) {
                            // dates are "yyyy-MM-dd", so they compare as text
                            if (record.getDate() == null || (from != null && record.getDate().compareTo(from) < 0)
                                    || (to != null && record.getDate().compareTo(to) > 0)) continue;
                            CompletedStat result = new CompletedStat();
                            result.setTimeString(record.getDate());
                            result.setValue(record.getValue());
                            // Rows keep the order in which the server lists them.
                            mResults.add(result);
                        }
                    }
                }
                // showResults touches views, so it is run through runOnUiThread.
                runOnUiThread(() -> showResults());
            }

            @Override
            public void handleFailure(Call<ResponseStatRecords> call, Throwable t) {
                // On failure mResults stays empty and the no data text shows.
                runOnUiThread(() -> showResults());
            }
        });
    }

    private void showResults() {
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // The tab's position goes back to the caller, and this screen closes itself.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", position));
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
