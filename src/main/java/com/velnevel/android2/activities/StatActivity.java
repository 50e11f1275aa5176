/*
 * Lists the completed entries recorded for one Stat in a vertical list sorted by player id, and
 * lets the user add more through AddStatActivity. The Stat arrives as a Parcelable extra. onCreate
 * binds the views, checks the extra on a fresh start, then sets up the toolbar, fonts and list.
 * The list is loaded from UserData into mCompletedStats. When AddStatActivity returns RESULT_OK,
 * the list is reloaded and RESULT_OK is set for this activity's own caller.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.CompletedStatListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatActivity extends AppCompatActivity {

    private static final String TAG = StatActivity.class.getSimpleName();

    @BindView(R.id.rvPlayers) RecyclerView rvPlayers;
    @BindView(R.id.tvNoData) TextView tvNoData;
    @BindView(R.id.rlAdd) RelativeLayout rlAdd;

    @State Stat mStat;
    @State ArrayList<CompletedStat> mCompletedStats;
    /**
     * Remembers that an entry was added, so onPause can reapply RESULT_OK, including after
     * recreation.
     */
    @State boolean mStatAdded = false;

    private CompletedStatListAdapter adapter;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 must match the request code used in onClickStatAdd.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            // added completed stat
            prepareCompletedStatsList();// refresh completed stats list
            adapter.notifyDataSetChanged();               // notify adapter to reflect list changes
            // The empty-state text shows only for an empty list; for example, 0 entries makes it
            // VISIBLE and 3 makes it GONE.
            tvNoData.setVisibility(mCompletedStats.size() > 0 ? View.GONE : View.VISIBLE);
            mStatAdded = true;
            setResult(RESULT_OK);
        }
    }

    /**
     * Sends the current Stat under the same EXTRA_STAT key this activity reads, with request code
     * 10002, which onActivityResult checks.
     */
    @OnClick(R.id.rlAdd) public void onClickStatAdd() {
        logDebug("onClickStatAdd()");
        // start AddStatActivity
        startActivityForResult(new Intent(this, AddStatActivity.class).putExtra("EXTRA_STAT", mStat), 10002);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_stat);
        ButterKnife.bind(this);

        // The extra is checked only on a fresh start, because on recreation mStat comes from the
        // state restored above. A missing or invalid extra shows a toast and closes the activity
        // before any setup, since later steps dereference mStat.
        if (savedInstanceState == null && !loadStatFromExtras((getIntent() != null) ? getIntent().getExtras() : null)) {
            Toast.makeText(this, getString(R.string.negative_message_stat_load), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initializeActionBar();
        setFonts();
        setUpList();
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like back, and the call still goes on to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // RESULT_OK is applied again on each pause while the flag is set, and the restored flag
        // keeps this working after recreation.
        if (mStatAdded) setResult(RESULT_OK);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    private boolean loadStatFromExtras(Bundle extras) {
        if (extras != null && extras.containsKey("EXTRA_STAT")) {
            try {
                mStat = extras.getParcelable("EXTRA_STAT");
                // The extra counts as valid only with both an id and a name; an exception while
                // reading it is treated like a missing extra and returns false.
                if (mStat != null && mStat.getId() != null && mStat.getName() != null) {
                    return true;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return false;
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title is set only for a non-empty name, though the toolbar's own title display is
        // turned off below.
        if (mStat != null && mStat.getName() != null && mStat.getName().length() > 0) setTitle(mStat.getName());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private static void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    private void prepareCompletedStatsList() {
        logDebug("prepareCompletedStatsList()");

        // The list is created lazily because it is null on a fresh start; a restored list is
        // refilled from UserData as well.
        if (mCompletedStats == null) mCompletedStats = new ArrayList<>();
        final ArrayList<CompletedStat> completedStats = UserData.getInstance(this).getCompletedStatsForStat(mStat.getId());
        // The list is cleared and refilled in place rather than reassigned, so the object passed
        // to the adapter in setUpList is the one that gets updated before notifyDataSetChanged.
        mCompletedStats.clear();
        mCompletedStats.addAll(completedStats);

        logDebug("mCompletedStats size=" + mCompletedStats.size());

        // sort completed stats by player id
        Collections.sort(mCompletedStats, new Comparator<CompletedStat>() {
            @Override public int compare(final CompletedStat lhs, final CompletedStat rhs) {
                // If comparing player ids throws, for example when lhs has none, the pair is
                // treated as equal and the sort is not aborted.
                try {
                    return lhs.getPlayerId().compareTo(rhs.getPlayerId());
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
                return 0;
            }
        });
    }

    private void setFonts() {
        logDebug("setFonts()");
        final FontsUtils fonts = FontsUtils.getInstance(this);
        tvNoData.setTypeface(fonts.getRegular());
    }

    private void setUpList() {
        logDebug("setUpList()");

        prepareCompletedStatsList();
        // This must run after prepareCompletedStatsList so the adapter receives the filled,
        // non-null list.
        adapter = new CompletedStatListAdapter(this, mCompletedStats);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvPlayers.setLayoutManager(linearLayoutManager);
        rvPlayers.addItemDecoration(new CustomDividerItemDecoration(this, R.drawable.list_item_divider, true, true));
        rvPlayers.setAdapter(adapter);

        tvNoData.setVisibility(mCompletedStats.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
