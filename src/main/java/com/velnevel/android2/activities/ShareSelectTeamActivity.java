/*
 * Lets the user choose a team whose players will receive a share, or share straight away with the
 * players already picked. onCreate needs a share object and a share target from the intent, or
 * from Icepick state after recreation. It then loads every team from UserData into a searchable
 * list, and on a fresh start with exactly one team it opens ShareSelectPlayersActivity for that
 * team at once. Each child screen is started with request code 10013, and onActivityResult either
 * finishes after a share or takes back the updated e-mail selection. The selection passes between
 * the team list, the players screen and ShareActivity, and its size sets the title.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.TeamsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class ShareSelectTeamActivity extends AppCompatActivity implements TeamsListAdapter.TeamsListAdapterClient, TextWatcher, View.OnClickListener {
    final private static String TAG = "ShareSelectTeamActivity";

    @State
    String mShareObject = null;
    @State
    Long mShareTarget = null;
    @State
    ArrayList<String> mSelectedPlayersEmails = new ArrayList<String>();
    /**
     * teams is the full list from UserData. filteredTeams backs the adapter, and it is the list
     * that onTeamClick positions refer to.
     */
    private ArrayList<Team> teams;
    private ArrayList<Team> filteredTeams;
    private String filter;

    private TeamsListAdapter adapter;

    @BindView(R.id.rlShare)
    RelativeLayout rlShare;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.rvTeams)
    RecyclerView rvTeams;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.etSearch)
    EditText etSearch;

    //region Log
    private static void logDebug(String message) {
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
    //endregion

    //region Configuration
    private boolean readExtras(Bundle bundle) {
        boolean result = false;
        // Only the share object and target are required here, so the e-mail selection starts
        // empty. A non-empty object and a target other than -1 make the extras valid.
        if ((bundle != null) && bundle.containsKey("EXTRA_SHARE_OBJECT") && bundle.containsKey("EXTRA_SHARE_TARGET")) {
            mShareObject = bundle.getString("EXTRA_SHARE_OBJECT", null);
            mShareTarget = bundle.getLong("EXTRA_SHARE_TARGET", -1);
            if ((mShareObject != null) && (mShareObject.length() > 0) && (mShareTarget != -1)) result = true;
        }
        return result;
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");
        Toolbar toolbar = findViewById(R.id.toolbarShareSelectTeam);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void initializeViews() {
        logDebug("initializeViews()");
        if (etSearch != null) etSearch.addTextChangedListener(this);
        // Share clicks arrive through this activity's onClick rather than through a binding
        // listener.
        if (rlShare != null) rlShare.setOnClickListener(this);
    }

    private void setFonts() {
        logDebug("setFonts()");
        if(tvNoData != null) tvNoData.setTypeface(FontsUtils.getInstance(this).getLabelTypeface());
        if(etSearch != null) etSearch.setTypeface(FontsUtils.getInstance(this).getInputTypeface());
        if(tvShare != null) tvShare.setTypeface(FontsUtils.getInstance(this).getLabelTypeface());
    }

    private void setUpList() {
        logDebug("setUpList()");

        teams = UserData.getInstance(this).getTeams();
        filteredTeams = new ArrayList<>();
        // The adapter keeps filteredTeams itself, so filterResults changes that list in place and
        // notifies, rather than replacing it.
        adapter = new TeamsListAdapter(this, filteredTeams, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,  RecyclerView.VERTICAL, false);
        rvTeams.setLayoutManager(linearLayoutManager);
        rvTeams.addItemDecoration(new CustomDividerItemDecoration(this, R.drawable.line_divider, true, true));
        rvTeams.setAdapter(adapter);

        // The label shows at first while the list is still empty, and the end of filterResults
        // updates it again.
        showNoDataViewsIfNeeded();
        filterResults();
    }

    private void showNoDataViewsIfNeeded() {
        logDebug("showNoDataViewsIfNeeded()");
        boolean show = ((filteredTeams == null) || (filteredTeams.size() == 0));
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void filterResults() {
        logDebug("filterResults() filter=" + filter);
        // With no teams at all, the filtered list is left untouched and only the no-data label is
        // refreshed.
        if ((teams != null) && (teams.size() > 0)) {
            // Each filter change rebuilds the shown list. An empty filter copies every team;
            // otherwise a team is kept when its lower-cased name contains the filter, so "red"
            // keeps both "Red Lions" and "Fred's Team".
            filteredTeams.clear();
            adapter.notifyDataSetChanged();
            if ((filter == null) || (filter.length() == 0)) {
                filteredTeams.addAll(teams);
                adapter.notifyDataSetChanged();
            } else {
                // Each element is read as a Team, so UserData.getTeams must hold only Team objects.
                // A team with a null name is hidden whenever a filter is set.
                for (Team team : teams) {
                    if ((team.getName() != null) && team.getName().toLowerCase().contains(filter)) {
                        filteredTeams.add(team);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        showNoDataViewsIfNeeded();
    }

    private void updateTitle() {
        if (mSelectedPlayersEmails == null) mSelectedPlayersEmails = new ArrayList<String>();
        logDebug("updateTitle() size=" + mSelectedPlayersEmails.size());
        // As in the players screen, one selection uses share_title_one, and any other count, zero
        // included, uses share_title with that number.
        setTitle(mSelectedPlayersEmails.size() == 1 ? getString(R.string.share_title_one) : getString(R.string.share_title, mSelectedPlayersEmails.size()));
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        // State is restored before binding, so mShareObject, mShareTarget and the selection are
        // ready for the checks and launches below.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_share_select_team);
        ButterKnife.bind(this);

        // Only a fresh start reads the extras. Missing or invalid extras show an error toast and
        // close the screen.
        if ((savedInstanceState == null) && (!readExtras(getIntent() != null ? getIntent().getExtras() : null))) {
            Toast.makeText(this, getString(R.string.activity_error_msg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initializeViews();
        initializeActionBar();
        setFonts();
        setUpList();

        // With a single team, go straight to its players
        if ((savedInstanceState == null) && (filteredTeams.size() == 1)) startActivityForResult(new Intent(this, ShareSelectPlayersActivity.class)
                .putExtra("EXTRA_TEAM", filteredTeams.get(0))
                .putExtra("EXTRA_SHARE_OBJECT", mShareObject)
                .putExtra("EXTRA_SHARE_TARGET", mShareTarget)
                .putExtra("EXTRA_SELECTED_PLAYERS_EMAILS", mSelectedPlayersEmails)
                , 10013);
    }

    @Override
    protected void onResume() {
        logDebug("onResume()");
        super.onResume();
        // This also runs on return from a child screen, so the title reflects any selection handed
        // back through onActivityResult.
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }
    //endregion

    //region Activity Override
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three child launches use 10013, so the extras tell the results apart. EXTRA_SHARED
        // means a share was made and closes this screen, while EXTRA_SELECTED_PLAYERS_EMAILS is
        // the selection the players screen hands back on back.
        if ((requestCode == 10013) && (resultCode == RESULT_OK) && (data != null) && (data.getExtras() != null)) {
            if (data.getExtras().containsKey("EXTRA_SHARED"))
                finish();
            else if (data.getExtras().containsKey("EXTRA_SELECTED_PLAYERS_EMAILS")) {
                ArrayList<String> players = data.getExtras().getStringArrayList("EXTRA_SELECTED_PLAYERS_EMAILS");
                // A null list in the result is replaced by an empty one, so later size and
                // contains calls never meet null.
                mSelectedPlayersEmails = ((players != null) ? players : new ArrayList<String>());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the toolbar behaves like back, and this screen sets no result of its
        // own.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region TeamsListAdapterClient
    @Override
    public void onTeamClick(int position) {
        logDebug("onTeamsListAdapterViewItemClick() position=" + position);
        // Positions index filteredTeams rather than teams, because the adapter shows the filtered
        // list. A position past its end shows the error toast instead.
        if ((filteredTeams != null) && (position < filteredTeams.size())) startActivityForResult(new Intent(this, ShareSelectPlayersActivity.class)
                .putExtra("EXTRA_TEAM", filteredTeams.get(position))
                .putExtra("EXTRA_SHARE_OBJECT", mShareObject)
                .putExtra("EXTRA_SHARE_TARGET", mShareTarget)
                .putExtra("EXTRA_SELECTED_PLAYERS_EMAILS", mSelectedPlayersEmails)
                , 10013);
        else Toast.makeText(this, getString(R.string.activity_error_msg), Toast.LENGTH_SHORT).show();
    }
    //endregion

    //region TextWatcher
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable s) {
        // The trimmed, lower-cased text matches against the lower-cased team names in
        // filterResults.
        filter = s.toString().trim().toLowerCase();
        filterResults();
    }
    //endregion

    //region Listeners
    @Override public void onClick(View v) {
        // Only rlShare is handled, and any other view id does nothing.
        switch (v.getId()) {
            case R.id.rlShare:
                // Sharing from here sends ShareActivity the selection gathered so far, which may
                // span several teams when players screens were visited more than once.
                startActivityForResult(new Intent(this, ShareActivity.class)
                        .putExtra("EXTRA_SHARE_OBJECT", mShareObject)
                        .putExtra("EXTRA_SHARE_TARGET", mShareTarget)
                        .putExtra("EXTRA_SELECTED_PLAYERS_EMAILS", mSelectedPlayersEmails)
                        , 10013);
                break;
        }
    }
    //endregion
}
