/*
 * Lets the user pick a player of one team to record a value for one stat. On first creation
 * onCreate reads the stat and team from the intent extras and closes with an error toast if either
 * is missing or incomplete; after recreation they come from saved state. It then binds views,
 * loads the team's players from UserData sorted by name, and requests the team's stat records from
 * the API unless they were restored. Typing filters the list by a lowercase name substring.
 * Tapping a row opens AddStatActivity with request code 10002, and a successful result or any
 * bottom tab tap finishes this screen with RESULT_OK.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.StatSelectPlayerListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponsePlayerStatRecords;
import com.velnevel.android2.network.responses.ResponseStatRecords;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import retrofit2.Call;
import retrofit2.Response;

/**
* Allows the user to select a player and add stats.
* ***/
public class StatSelectPlayerActivity extends AppCompatActivity  implements TextWatcher,StatSelectPlayerListAdapter.StatSelectPlayerListAdapterClient,
        AHBottomNavigation.OnTabSelectedListener {
    /**
     * Log tag used by logDebug; output is only written in debug builds.
     */
    private static final String TAG = "StatSelectPlayerActivity";

    /**
     * All players of mTeam, sorted by name; preparePlayersList replaces this reference each time
     * it runs.
     */
    private ArrayList<Player> players;
    /**
     * Rows shown by the adapter; the adapter holds this same list instance, so it is cleared and
     * refilled in place and never reassigned after setUpList.
     */
    private ArrayList<Player> filteredPlayers;

    /**
     * Stat records fetched for the team; null means not loaded yet and makes loadTestStats send
     * the request, including after a recreation that saved null.
     */
    @State
    ArrayList<ResponsePlayerStatRecords> mTestStats;
    @State
    Stat mStat;
    @State
    Team mTeam;

    /**
     * Set once a stat was added, so that onPause reports RESULT_OK however the screen is left.
     */
    @State
    boolean mStatAdded = false;

    @BindView(R.id.rv_players)
    RecyclerView rvPlayers;
    @BindView(R.id.tv_no_data)
            TextView tvNoData;
    @BindView(R.id.et_search)
            EditText etSearch;

    private StatSelectPlayerListAdapter adapter;
    /**
     * Trimmed, lowercased search text; stays null until the first edit, and filterPlayers treats
     * null like an empty filter.
     */
    private String filterText;
    @BindView(R.id.rl_loading)
            RelativeLayout rlLoading;
    @BindView(R.id.cl_root)
    CoordinatorLayout clRoot;
    @BindView(R.id.bn_main)
    AHBottomNavigation bnMain;
    private ArrayList<AHBottomNavigationItem> navItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        // Restores the @State fields before anything reads them, so that setUpList and
        // loadTestStats see the saved mTeam, mStat and mTestStats.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_stat_select_player);
        ButterKnife.bind(this);

        // Extras are checked only on first creation; finish plus return stops the setup below,
        // which needs a valid mStat and mTeam.
        if (savedInstanceState == null) {
            if (!restoreExtras(getIntent() != null ? getIntent().getExtras() : null)) {
                Toast.makeText(StatSelectPlayerActivity.this, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Order matters: setUpList needs the bound views and mTeam, and loadTestStats needs the
        // adapter created in setUpList.
        initViews();
        initActionBar();
        setupFonts();
        setUpList();
        initBottomNavigation();
        loadTestStats();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Returns true only when both extras exist and give a Stat and a Team whose id and name are
     * non-null. A read that throws leaves that field unset, so the check below fails; for example
     * a Team without a name gives false.
     */
    private boolean restoreExtras(Bundle extras) {
        if (extras != null && extras.containsKey("EXTRA_STAT") && extras.containsKey("EXTRA_TEAM")) {
            try {
                mStat = extras.getParcelable("EXTRA_STAT");
            } catch (Exception e) {
            }
            try {
                mTeam = extras.getParcelable("EXTRA_TEAM");
            } catch (Exception e) {
            }

            if (mStat != null && mStat.getId() != null && mStat.getName() != null
                    && mTeam != null && mTeam.getId() != null && mTeam.getName() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 is the request code used by onItemClick. After a stat is added the list is
        // rebuilt, then the screen closes at once with RESULT_OK.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            preparePlayersList();
            filterPlayers();
            adapter.notifyDataSetChanged();
            updateNoDataView();
            mStatAdded = true;
            setResult(RESULT_OK);
            finish();
        }
    }

    //NAV BAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button; the call still goes on to super, and its result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports success on every pause once a stat was added, not only when finishing through
        // onActivityResult.
        if (mStatAdded) {
            setResult(RESULT_OK);
        }
    }

    //INIT
    private void initActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initBottomNavigation() {
        logDebug("initializeBottomNavigation()");
        AHBottomNavigationItem historical_item = new AHBottomNavigationItem(
                R.string.historical, R.drawable.bg_icon_historical, android.R.color.black);
        AHBottomNavigationItem planner_item = new AHBottomNavigationItem(
                R.string.planner, R.drawable.bg_icon_planner, android.R.color.black);
        AHBottomNavigationItem live_item = new AHBottomNavigationItem(
                R.string.live, R.drawable.bg_icon_live, android.R.color.black);
        // The order of adding sets the positions passed to onTabSelected: 0 historical, 1 planner,
        // 2 live, 3 teams, 4 settings.
        navItems.add(historical_item);
        navItems.add(planner_item);
        navItems.add(live_item);

        AHBottomNavigationItem team_item = new AHBottomNavigationItem(
                R.string.teams, R.drawable.bg_icon_team, android.R.color.black);
        AHBottomNavigationItem settings_item = new AHBottomNavigationItem(
                R.string.settings, R.drawable.bg_icon_setting, android.R.color.black);
        navItems.add(team_item);
        navItems.add(settings_item);

        bnMain.addItems(navItems);
        bnMain.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_bottom_navigation));
        bnMain.setAccentColor(Color.parseColor(getString(R.string.color_primary)));
        bnMain.setInactiveColor(Color.parseColor("#8c8c8c"));
        bnMain.setForceTitlesDisplay(true);
        bnMain.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.white));
        bnMain.setOnTabSelectedListener(this);
        // Marks the live tab as current; false is passed so the selection does not invoke
        // onTabSelected, which would finish this screen.
        bnMain.setCurrentItem(2, false);
    }

    private void initViews() {
        logDebug("initializeViews()");
        if (etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
        // Replaces the progress bar's indeterminate drawable with a circular one from the
        // materialprogressbar library.
        ProgressBar pbLoading = findViewById(R.id.pbLoading);
        IndeterminateCircularProgressDrawable circleProgress = new IndeterminateCircularProgressDrawable(this);
        pbLoading.setIndeterminateDrawable(circleProgress);
    }

    private void preparePlayersList() {
        logDebug("preparePlayersList()");
        if (players == null) {
            players = new ArrayList<>();
        }
        // mTeam must be non-null here; restoreExtras or the saved state guarantees it.
        players = UserData.getInstance(this).getPlayersByTeamId(mTeam.getId());
        logDebug("mPlayers size=" + players.size());
        //sorting
        Collections.sort(players, new Comparator<Player>() {
            @Override
            public int compare(Player r1, Player r2) {
                try {
                    return r1.getName().compareTo(r2.getName());
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
        });
    }

    private void setUpList() {
        logDebug("setUpList()");
        players = new ArrayList<>();
        filteredPlayers = new ArrayList<>();
        preparePlayersList();
        // The adapter gets the filteredPlayers instance itself and mTestStats, which may still be
        // null until the API response calls setRecords.
        adapter = new StatSelectPlayerListAdapter(this, filteredPlayers, mTestStats,this);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlayers.setLayoutManager(linearlayoutManager);
        rvPlayers.addItemDecoration(new CustomDividerItemDecoration(this, R.drawable.custom_divider, true, true));
        rvPlayers.setAdapter(adapter);
        updateNoDataView();

        // filteredPlayers is empty until this call copies the players into it, using no filter on
        // a fresh start.
        filterPlayers();
    }

    private void setupFonts() {
        logDebug("setFonts()");
        tvNoData.setTypeface(FontsUtils.getInstance(this).getRegular());
        if (etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(this).getLight());
        }
    }

    private void loadTestStats() {
        logDebug("loadData()");
        // A restored list skips the request and only hides the loading overlay.
        if (mTestStats == null) {
            rlLoading.setVisibility(View.VISIBLE);
            // Cancels any earlier request under this tag, so a late response from it cannot
            // overwrite this one.
            ApiManager.cancelRequests("REQUEST_TAG_GET_TEST_STATS_FOR_TEAM");
            Call<ResponseStatRecords> call = ApiManager.getService().getStatRecordsForTeam(mStat.getId(), User.getInstance(getApplicationContext()).getToken(), mTeam.getId());
            call.enqueue(new CancelableCallback<ResponseStatRecords>() {
                @Override
                public void handleResponse(Call<ResponseStatRecords> call, Response<ResponseStatRecords> response) {
                    if (response != null && response.body() != null) {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TEST_STATS_FOR_TEAM success");
                        // Records are taken only when the body reports success and has at least
                        // one entry; otherwise mTestStats stays as it was and the adapter is left
                        // untouched.
                        if (response.body().isSuccess() && response.body().getPlayersStatRecords() != null && response.body().getPlayersStatRecords().size() > 0) {
                            if (mTestStats == null) {
                                mTestStats = new ArrayList<>();
                            } else {
                                mTestStats.clear();
                            }
                            mTestStats.addAll(response.body().getPlayersStatRecords());
                            adapter.setRecords(mTestStats);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TEST_STATS_FOR_TEAM not success; statusCode=" + (response != null ? response.code() : "null"));
                    }
                    // The loading overlay is hidden after any response, successful or not, unless
                    // the activity is already finishing.
                    if (!isFinishing()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void handleFailure(Call<ResponseStatRecords> call, Throwable t) {
                    if (!isFinishing()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
            });
        }else {
            rlLoading.setVisibility(View.GONE);
        }
    }

    //ACTION
    @Override
    public void onItemClick(int position) {
        logDebug("onStatSelectPlayerListAdapterItemClick() position=" + position);
        // Adapter rows index filteredPlayers, so the position is checked against that list; an
        // out-of-range tap shows a toast instead.
        if (filteredPlayers != null && position < filteredPlayers.size()) {
            // Sends the stat and team under the same keys that restoreExtras reads, plus the
            // chosen player; the result comes back in onActivityResult.
            startActivityForResult(new Intent(StatSelectPlayerActivity.this, AddStatActivity.class)
                            .putExtra("EXTRA_STAT", mStat).putExtra("EXTRA_TEAM", mTeam)
                            .putExtra("EXTRA_PLAYER", filteredPlayers.get(position))
                    , 10002);
        } else {
            Toast.makeText(StatSelectPlayerActivity.this, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateNoDataView() {
        logDebug("showNoDataViewsIfNeeded()");
        // Shows the empty-state text when no player is shown, including when filteredPlayers is
        // null.
        tvNoData.setVisibility(filteredPlayers == null || filteredPlayers.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void filterPlayers() {
        logDebug("filterResults() filter=" + filterText);
        // With no players, filteredPlayers is not cleared; only the empty-state view is refreshed.
        if (players != null && players.size() > 0) {
            filteredPlayers.clear();
            adapter.notifyDataSetChanged();
            // An empty filter shows every player. Otherwise a player is kept when their lowercased
            // name contains filterText: "an" keeps "Dan" and "Anna" but not "Bob". Players without
            // a name are skipped.
            if (filterText == null || filterText.length() == 0) {
                filteredPlayers.addAll(players);
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < players.size(); i++) {
                    if (players.get(i).getName() != null
                            && players.get(i).getName().toLowerCase().contains(filterText)) {
                        filteredPlayers.add(players.get(i));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            updateNoDataView();
        } else {
            updateNoDataView();
        }
    }

    //INTERFACES
    //TEXT CHANGE
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming and lowercasing here mean "  AN " filters the same as "an", and filterPlayers
        // can compare with lowercased names.
        filterText = s.toString().trim().toLowerCase();
        filterPlayers();
    }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Moves focus to the root so the keyboard can be hidden from the focused view before the
        // screen closes.
        clRoot.requestFocus();
        Utils.hideKeyboard(getCurrentFocus());
        // Every tab tap, including one on the live tab, returns the tapped position under
        // EXTRA_TAB and finishes this screen.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", position));
        finish();

        return true;
    }

    private static void logDebug(String sLog) {
        if (BuildConfig.DEBUG) {
            // Uses error level so messages stand out in debug builds.
            Log.e(TAG, sLog);
        }
    }
}
