/*
 * Lets the user pick one of their teams for a stat, filtering the list as they type in the search
 * box, then opens player selection with that team and the stat. The stat must arrive as a valid
 * EXTRA_STAT extra on first creation, and mStat and mStatAdded survive recreation through Icepick.
 * A successful player-selection result (request 10002) closes this screen with RESULT_OK and may
 * forward an EXTRA_TAB value. Tapping a bottom tab also closes it, returning that tab's position.
 * onCreate must run restore, setContentView and bind before setup, and setUpList must fill
 * filteredTeams before the single-team check reads it.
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
import com.velnevel.android2.adapters.TeamsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class StatSelectTeamActivity extends AppCompatActivity implements TextWatcher, TeamsListAdapter.TeamsListAdapterClient, AHBottomNavigation.OnTabSelectedListener {

    private static final String LOG_TAG = StatSelectTeamActivity.class.getSimpleName();
    /**
     * Logs at error level, but only in debug builds.
     */
    private static void logDebug(String content) {
        if (BuildConfig.DEBUG) { Log.e(LOG_TAG, content); }
    }

    /**
     * Taken from the EXTRA_STAT intent extra on first creation and from saved state afterwards;
     * passed on to player selection unchanged.
     */
    @State
    Stat mStat;
    /**
     * Set only once player selection returns RESULT_OK, and read by onPause to keep the result at
     * RESULT_OK.
     */
    @State
    boolean mStatAdded = false;

    private ArrayList<Team> teams;
    private ArrayList<AHBottomNavigationItem> bottomNavItems = new ArrayList<>();

    /**
     * The same list instance the adapter holds, so filterTeams clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<Team> filteredTeams;
    private String filterText;
    private TeamsListAdapter teamsAdapter;

    @BindView(R.id.et_search)                EditText etSearch;
    @BindView(R.id.tv_team_no_players)       TextView tvNoData;
    @BindView(R.id.rv_team_players)          RecyclerView rvTeams;
    @BindView(R.id.cl_root)                  CoordinatorLayout clRoot;
    @BindView(R.id.bn_main_bottom_navigation) AHBottomNavigation bnMain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");

        // Restoring first puts mStat back after recreation, which is why extras are read only when
        // savedInstanceState is null.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_stat_select_team);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            // A missing or invalid stat ends the screen with a toast, and the return skips all
            // view setup.
            if (!readStatFromExtras(getIntent() != null ? getIntent().getExtras() : null)) {
                Toast.makeText(this, getString(R.string.IDS_ERROR_TRY_AGAIN), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        initializeViews();
        initializeActionBar();
        setUpFonts();
        setUpList();
        initializeBottomNavigation();

        // A single team needs no choice: go straight to the player selection
        if (savedInstanceState == null && filteredTeams.size() == 1) {
            // Uses the same request code as onTeamClick, so onActivityResult handles both paths
            // alike.
            startActivityForResult(new Intent(this, StatSelectPlayerActivity.class)
                    .putExtra("EXTRA_TEAM", filteredTeams.get(0))
                    .putExtra("EXTRA_STAT", mStat), 10002);
        }
    }

    /**
     * Returns true only when EXTRA_STAT is present, unparcels without throwing and has a non-null
     * id and name. Any exception while reading it yields false.
     */
    private boolean readStatFromExtras(Bundle bundle) {
        if (bundle != null && bundle.containsKey("EXTRA_STAT")) {
            try {
                mStat = bundle.getParcelable("EXTRA_STAT"); return mStat != null && mStat.getId() != null && mStat.getName() != null;
            } catch (Exception ex) { /*ignore*/ }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once a stat was added, leaving by any route, such as back, still reports RESULT_OK to
        // the caller.
        if (mStatAdded) { setResult(RESULT_OK); }
    }


    // *** ACTIVITY RESULT ********************************************************************** //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled player selection, leave this screen open so another
        // team can be chosen.
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            Intent intent = null;
            // A tab chosen on the player screen is passed up the chain, e.g. EXTRA_TAB 3 arrives
            // here and is returned as EXTRA_TAB 3.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("EXTRA_TAB")) {
                int selectedTab = data.getIntExtra("EXTRA_TAB", 0);

                intent = new Intent();
                intent.putExtra("EXTRA_TAB", selectedTab);
            }

            mStatAdded = true;
            if (intent != null) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }

            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    // *** INITIALIZATION ************************************************************************** //

    private void initializeViews() {
        logDebug("initializeViews()");
        if (etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbarGeneric = findViewById(R.id.toolbar_generic);
        setSupportActionBar(toolbarGeneric);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setUpFonts() {
        logDebug("setFonts()");

        tvNoData.setTypeface(FontsUtils.getInstance(this).getLabelTypeface());
        if (etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(this).getInputTypeface());
        }
    }

    private void setUpList() {
        logDebug("setUpList()");

        // Reloaded from UserData each time setUpList runs, including after recreation.
        teams = UserData.getInstance(this).getTeams();

        filteredTeams = new ArrayList<>();

        // The adapter starts with the empty filteredTeams list, and filterTeams fills it below.
        teamsAdapter = new TeamsListAdapter(this, filteredTeams, this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTeams.setLayoutManager(manager);
        rvTeams.addItemDecoration(new CustomDividerItemDecoration(this, R.drawable.divider_list_1dp, true, true));
        rvTeams.setAdapter(teamsAdapter);

        showNoDataViewsIfNeeded();
        filterTeams();
    }

    private void showNoDataViewsIfNeeded() {
        logDebug("showNoDataViewsIfNeeded()");
        tvNoData.setVisibility(filteredTeams == null || filteredTeams.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void filterTeams() {
        logDebug("filterResults() filter=" + filterText);
        // With no teams, filteredTeams stays empty and the no-data text is shown.
        if (teams != null && teams.size() > 0) {

            filteredTeams.clear(); teamsAdapter.notifyDataSetChanged();

            // An empty filter shows every team, including teams whose name is null.
            if (filterText == null || filterText.length() == 0) {

                filteredTeams.addAll(teams);
                teamsAdapter.notifyDataSetChanged();

            } else {

                for (Team team : teams) {
                    // Matching ignores case because afterTextChanged has already trimmed and
                    // lowercased filterText, e.g. typing " Red " matches "Red Lions". Teams
                    // without a name are skipped whenever a filter is set.
                    if (team.getName() != null && team.getName().toLowerCase().contains(filterText)) {
                        filteredTeams.add(team);
                        teamsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        showNoDataViewsIfNeeded();
    }

    private void initializeBottomNavigation() {
        logDebug("initializeBottomNavigation()");

        // The five tabs are indexed 0 to 4, and this third item, index 2, is the stat-detail tab.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.home_tab_land_detail, R.drawable.ic_bottom_dash, android.R.color.black);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.home_tab_match_detail, R.drawable.ic_bottom_match_detail, android.R.color.black);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.home_tab_stat_detail, R.drawable.ic_bottom_stat_detail, android.R.color.black);
        bottomNavItems.add(item1);
        bottomNavItems.add(item2);
        bottomNavItems.add(item3);

        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.home_tab_match_event, R.drawable.ic_bottom_match_event, android.R.color.black);
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.home_tab_stat_event, R.drawable.ic_bottom_stat_event, android.R.color.black);
        bottomNavItems.add(item4);
        bottomNavItems.add(item5);

        bnMain.addItems(bottomNavItems);

        bnMain.setBackground(ContextCompat.getDrawable(this, R.drawable.shadow));
        bnMain.setAccentColor(Color.parseColor(getString(R.string.colorAccent)));
        bnMain.setInactiveColor(Color.parseColor("#8c8c8c"));
        bnMain.setForceTitlesDisplay(true);
        bnMain.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.DarkGray));
        bnMain.setOnTabSelectedListener(this);

        // The false argument keeps the tab listener from firing here, so onTabSelected does not
        // close the screen during setup.
        bnMain.setCurrentItem(2, false);
    }


    // *** ON CLICK HANDLERS/LISTENERS *************************************************************

    @Override
    public void onTeamClick(int position) {
        logDebug("onTeamsListAdapterViewItemClick() position=" + position);
        // Guards against a position that no longer fits after the list was filtered again.
        if (filteredTeams != null && position < filteredTeams.size()) {
            startActivityForResult(new Intent(this, StatSelectPlayerActivity.class).putExtra("EXTRA_TEAM", filteredTeams.get(position)).putExtra("EXTRA_STAT", mStat), 10002);
        } else {
            Toast.makeText(StatSelectTeamActivity.this, getString(R.string.IDS_ERROR_TRY_AGAIN), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Normalised here so filterTeams can compare against lowercased names.
        filterText = editable.toString().trim().toLowerCase();
        filterTeams();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /*ignore*/ }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { /*ignore*/ }

    @Override
    public boolean onTabSelected(int position, boolean wasSelected) {
        // Moves focus to the root and hides the keyboard before the screen closes.
        clRoot.requestFocus();
        Utils.hideKeyboard(getCurrentFocus());
        // The tab index goes back to the caller, e.g. tapping the fourth tab returns EXTRA_TAB 3.
        // Returning true accepts the selection.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_TAB", position));
        finish();
        return true;
    }
}
