/*
 * Lists player positions from UserData and returns the id of the tapped one. onCreate restores
 * saved state, binds the views and sets up the toolbar and fonts. setUpList then loads the
 * positions, attaches the adapter and shows the no-data text when the list is empty. The adapter
 * reports taps to onPositionSelected, which finishes with RESULT_OK for a valid index.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.PlayerPositionSelectListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.PlayerPosition;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class SelectPlayerPositionActivity extends AppCompatActivity implements PlayerPositionSelectListAdapter.PlayerPositionSelectListAdapterClient {

    private static final String TAG = SelectPlayerPositionActivity.class.getSimpleName();

    /**
     * The same list object is handed to the adapter, so tap positions index it directly.
     */
    @State
    ArrayList<PlayerPosition> mPlayersPositions;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @BindView(R.id.rv_players_positions)
    RecyclerView rvPlayersPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug("onCreate()");

        // Restores state before the layout is set and views are bound.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_select_player_position);

        // Views must be bound before setFonts and setUpList, which use tvNoData and the
        // RecyclerView.
        ButterKnife.bind(this);

        initializeActionBar();

        setFonts();

        setUpList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbar_layout);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Display flags are set only when the support action bar exists: up arrow shown, title
        // hidden.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setFonts() {
        logDebug("setFonts()");

        tvNoData.setTypeface(FontsUtils.getInstance(this).getNoDataTypeface());
    }

    private void setUpList() {
        logDebug("setUpList()");

        mPlayersPositions = UserData.getInstance(this).getPlayerPositions();

        logDebug("mPlayersPositions size=" + mPlayersPositions.size());

        PlayerPositionSelectListAdapter adapter = new PlayerPositionSelectListAdapter(this, mPlayersPositions, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvPlayersPositions.setLayoutManager(layoutManager);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, R.drawable.divider_list_1dp, true, true);

        rvPlayersPositions.addItemDecoration(itemDecoration);

        rvPlayersPositions.setAdapter(adapter);

        // The list is never filtered here, so the no-data text is decided once: hidden for one or
        // more positions, visible for zero.
        if (mPlayersPositions.size() > 0)
            tvNoData.setVisibility(View.GONE);
        else
            tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositionSelected(int position) {
        logDebug("onPlayerPositionSelectListAdapterItemClick() position=" + position);

        // An index at or past the end shows a generic error toast and keeps the screen open.
        if (position < mPlayersPositions.size()) {
            // Only the position's id goes back, under EXTRA_POSITION_ID.
            setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_POSITION_ID", mPlayersPositions.get(position).getId()));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Error-level logging, active only in debug builds.
     */
    private static void logDebug(String message) {
        if (BuildConfig.DEBUG)
            Log.e(TAG, message);
    }
}
