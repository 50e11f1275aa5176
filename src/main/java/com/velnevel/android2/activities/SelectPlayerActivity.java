/*
 * Lists the players loaded from UserData and returns the tapped player's id to the caller.
 * onCreate restores saved state, binds the RecyclerView and sets up the toolbar. setUpList then
 * loads the players and attaches an adapter that reports taps back through onPlayerClicked. The
 * activity finishes with RESULT_OK only for a position inside the list.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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
import com.velnevel.android2.adapters.PlayerSelectWithPhotoListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class SelectPlayerActivity extends AppCompatActivity implements PlayerSelectWithPhotoListAdapter.PlayerSelectWithPhotoListAdapterClient {

    private static final String TAG = SelectPlayerActivity.class.getSimpleName();

    @BindView(R.id.rv_players)
    RecyclerView rvPlayers;

    /**
     * Shared with the adapter, so adapter positions index this same list.
     */
    @State
    ArrayList<Player> mPlayersList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug("onCreate()");

        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_select_player);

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
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled like the back
            // button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbar_generic);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can be null, so the display flags are set only when a bar exists;
        // the title is hidden while the up arrow shows.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setFonts() {
        logDebug("setFonts()");
    }

    private void setUpList() {
        logDebug("setUpList()");

        mPlayersList = UserData.getInstance(this).getPlayers();

        logDebug("playersList size=" + mPlayersList.size());

        // The adapter gets this list object itself, with no filtered copy, so a tap position maps
        // straight onto it.
        PlayerSelectWithPhotoListAdapter adapter = new PlayerSelectWithPhotoListAdapter(this, mPlayersList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvPlayers.setLayoutManager(layoutManager);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, R.drawable.divider_list_1dp, true, true);

        rvPlayers.addItemDecoration(itemDecoration);

        rvPlayers.setAdapter(adapter);
    }

    @Override
    public void onPlayerClicked(int position) {
        logDebug("onPlayersSelectWithPhotoListAdapterItemClick() position=" + position);

        // Positions at or beyond the list size show a generic error instead of returning a result.
        if (position < mPlayersList.size()) {
            // Only the player's id is returned, under EXTRA_PLAYER_ID, not the Player object.
            setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_PLAYER_ID", mPlayersList.get(position).getId()));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs at error level and only when BuildConfig.DEBUG is true.
     */
    private static void logDebug(String message) {
        if (BuildConfig.DEBUG)
            Log.e(TAG, message);
    }
}
