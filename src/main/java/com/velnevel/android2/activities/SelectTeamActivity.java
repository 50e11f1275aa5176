/*
 * Shows a searchable list of teams and returns the tapped Team to the caller. setUpList loads all
 * teams from UserData into one list and shows a second, filtered list through the adapter. Each
 * search edit reaches filterResults via afterTextChanged and rebuilds that filtered list in place.
 * A tap indexes the filtered list and finishes with RESULT_OK.
 */
package com.velnevel.android2.activities;

import android.app.Activity;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.TeamsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;

import java.util.ArrayList;

public class SelectTeamActivity extends AppCompatActivity implements TextWatcher, TeamsListAdapter.TeamsListAdapterClient {

    private static final String TAG = SelectTeamActivity.class.getSimpleName();

    /**
     * Full team list from UserData, the source every filter pass reads from.
     */
    private ArrayList<Team> teams;

    /**
     * The adapter keeps this reference, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<Team> filteredTeams;
    private TeamsListAdapter adapter;

    /**
     * Trimmed and lowercased search text; null or empty shows every team.
     */
    private String filterText;

    @BindView(R.id.rvSelectTeam)
    RecyclerView rvTeams;

    @BindView(R.id.tvNoDataSelectTeam)
    TextView tvNoData;

    @BindView(R.id.etSearchSelectTeam)
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug("onCreate()");

        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_select_team);

        ButterKnife.bind(this);

        // Attaches the search watcher; any text change now calls filterResults.
        initializeViews();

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
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");

        Toolbar toolbar = findViewById(R.id.toolbarSelectTeam);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Up arrow shown, title hidden, and only when a support action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initializeViews() {
        logDebug("initializeViews()");
        if(etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }

    private void setFonts() {
        logDebug("setFonts()");

        tvNoData.setTypeface(FontsUtils.getInstance(this).getNoDataTypeface());

        if(etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(this).getRegular());
        }
    }

    private void setUpList() {
        logDebug("setUpList()");

        teams = UserData.getInstance(this).getTeams();

        filteredTeams = new ArrayList<>();

        adapter = new TeamsListAdapter(this, filteredTeams, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvTeams.setLayoutManager(layoutManager);

        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, R.drawable.divider_list_1dp, true, true);

        rvTeams.addItemDecoration(itemDecoration);

        rvTeams.setAdapter(adapter);

        // Runs while the filtered list is still empty, so the no-data text starts visible;
        // filterResults below updates it.
        showNoDataViewsIfNeeded();

        // filterText is null here, so this first pass copies every team into the filtered list.
        filterResults();
    }

    @Override
    public void onTeamClick(int position) {
        logDebug("onTeamsListAdapterViewItemClick() position=" + position);

        // position refers to the filtered list as shown on screen; for example with filter 'city',
        // position 0 is the first team whose name contains 'city'.
        if(filteredTeams != null && position < filteredTeams.size()) {
            // The Team object itself is returned under EXTRA_TEAM.
            setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_TEAM", filteredTeams.get(position)));
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: ' FC ' becomes 'fc', which matches any team name containing 'fc' in any case.
        filterText = s.toString().trim().toLowerCase();
        filterResults();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void filterResults() {
        logDebug("filterResults() filter=" + filterText);

        // With no teams loaded the filtered list is left empty and only the no-data check runs.
        if(teams != null && teams.size() > 0) {
            filteredTeams.clear();
            adapter.notifyDataSetChanged();

            // Teams with a null name are left out only while a filter is active.
            if(filterText != null && filterText.length() != 0) {
                for (Team item : teams) {
                    if(item.getName() != null && item.getName().toLowerCase().contains(filterText)) {
                        filteredTeams.add(item);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                filteredTeams.addAll(teams);
                adapter.notifyDataSetChanged();
            }
        }

        showNoDataViewsIfNeeded();
    }

    private void showNoDataViewsIfNeeded() {
        logDebug("showNoDataViewsIfNeeded()");
        // Hidden when at least one team is listed; visible for a null or empty filtered list, such
        // as a filter with no matches.
        tvNoData.setVisibility((filteredTeams != null && filteredTeams.size() != 0) ? View.GONE : View.VISIBLE);
    }

    private static void logDebug(String message) {
        // Error-level log, debug builds only.
        if(BuildConfig.DEBUG)
            Log.e(TAG, message);
    }
}
