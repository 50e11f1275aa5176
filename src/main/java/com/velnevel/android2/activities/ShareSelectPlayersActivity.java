/*
 * Lets the user pick who to share with from one team's players that have an e-mail address, and
 * keeps the picked addresses in mSelectedPlayersEmails. onCreate takes the team, share object,
 * share target and current selection from the intent extras, or from Icepick state after
 * recreation, and then builds the list. Typing in the search box narrows the list by player name.
 * The list adapter calls isPlayerSelected, onPlayerSelected and onPlayerDeselected, which keep the
 * selection and the title in step. Back returns the selection to the caller, and the share row
 * opens ShareActivity; once that reports a share, this screen finishes with EXTRA_SHARED.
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
import com.velnevel.android2.adapters.PlayersShareSelectListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.utils.FontsUtils;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;

public class ShareSelectPlayersActivity extends AppCompatActivity implements PlayersShareSelectListAdapter.PlayersShareSelectListAdapterClient, TextWatcher {
    final private static String TAG = "ShareSelectPlayersActivity";
    @State
    Team mTeam = null;
    @State
    String mShareObject = null;
    @State
    Long mShareTarget = null;
    @State
    ArrayList<String> mSelectedPlayersEmails = new ArrayList<String>();
    @State
    ArrayList<Player> mPlayers;
    @State
    ArrayList<Player> mPlayersToShow;
    @BindView(R.id.tvShareSelectPlayers)
    TextView tvShare;
    @BindView(R.id.rvShareSelectPlayers)
    RecyclerView rvPlayers;
    @BindView(R.id.tvNoDataShareSelectPlayers)
    TextView tvNoData;
    @BindView(R.id.etSearchShareSelectPlayers)
    EditText etSearch;
    /**
     * Holds the trimmed, lower-cased search text, where null or empty means no filtering. It is
     * not part of the saved state.
     */
    private String filter;

    private PlayersShareSelectListAdapter adapter;

    //region Log
    private static void logDebug(String message) {
        // Debug messages go out at error level and only in debug builds.
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
    //endregion

    //region Configuration
    private boolean readExtras(Bundle bundle) {
        // Returns true only when all four keys are present and usable: a non-null team, a
        // non-empty share object, a share target other than the -1 default of getLong, and a
        // non-null e-mail list.
        boolean result = false;
        if ((bundle != null) && bundle.containsKey("EXTRA_TEAM") && bundle.containsKey("EXTRA_SHARE_OBJECT") && bundle.containsKey("EXTRA_SHARE_TARGET") && bundle.containsKey("EXTRA_SELECTED_PLAYERS_EMAILS")) {
            mTeam = bundle.getParcelable("EXTRA_TEAM");
            mShareObject = bundle.getString("EXTRA_SHARE_OBJECT", null);
            mShareTarget = bundle.getLong("EXTRA_SHARE_TARGET", -1);
            mSelectedPlayersEmails = bundle.getStringArrayList("EXTRA_SELECTED_PLAYERS_EMAILS");
            if ((mTeam != null) && (mShareObject != null) && (mShareObject.length() > 0) && (mShareTarget != -1 && (mSelectedPlayersEmails != null))) result = true;
        }
        return result;
    }

    private void initializeActionBar() {
        logDebug("initializeActionBar()");
        Toolbar toolbar = findViewById(R.id.toolbarShareSelectPlayers);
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
    }

    private void setFonts() {
        logDebug("setFonts()");
        if(tvNoData != null) tvNoData.setTypeface(FontsUtils.getInstance(this).getLabelTypeface());
        if(etSearch != null) etSearch.setTypeface(FontsUtils.getInstance(this).getInputTypeface());
        if(tvShare != null) tvShare.setTypeface(FontsUtils.getInstance(this).getLabelTypeface());
    }

    private void setUpList() {
        logDebug("setUpList()");

        // Only players with an e-mail address can be shared with
        ArrayList<Player> players = UserData.getInstance(this).getTeamPlayers(mTeam.getId());
        // mPlayers holds the full roster filtered to those with an e-mail address. mPlayersToShow
        // is the list the adapter draws, so it starts empty here and filterResults fills it.
        mPlayers = new ArrayList<Player>();
        for (Player player : players) if((player.getEmail() != null) && player.getEmail().length() > 0) mPlayers.add(player);

        mPlayersToShow = new ArrayList<Player>();
        adapter = new PlayersShareSelectListAdapter(this, mPlayersToShow, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,  RecyclerView.VERTICAL, false);
        rvPlayers.setLayoutManager(linearLayoutManager);
        rvPlayers.addItemDecoration(new CustomDividerItemDecoration(this, R.drawable.line_divider, true, true));
        rvPlayers.setAdapter(adapter);

        // The no-data label shows at first because the shown list is still empty. filterResults
        // then fills the list and hides the label if any player matched.
        showNoDataViewsIfNeeded();
        filterResults();
    }

    private void showNoDataViewsIfNeeded() {
        logDebug("showNoDataViewsIfNeeded()");
        // Only the shown list counts here, so a filter with no matches also brings up the no-data
        // text.
        boolean show = ((mPlayersToShow == null) || (mPlayersToShow.size() == 0));
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void filterResults() {
        logDebug("filterResults() filter=" + filter);
        // With no players to choose from, the shown list is left as it is and only the no-data
        // label is refreshed.
        if ((mPlayers != null) && (mPlayers.size() > 0)) {
            // Clearing and notifying before refilling rebuilds the shown list from scratch on each
            // filter change. For example, the filter "an" keeps players named "Anna" and "Dan",
            // because names are lower-cased before the contains check.
            mPlayersToShow.clear();
            adapter.notifyDataSetChanged();
            if ((filter == null) || (filter.length() == 0)) {
                mPlayersToShow.addAll(mPlayers);
                adapter.notifyDataSetChanged();
            } else {
                for (Player player : mPlayers) if ((player.getName() != null) && player.getName().toLowerCase().contains(filter)) {
                    mPlayersToShow.add(player);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        showNoDataViewsIfNeeded();
    }

    private void updateTitle() {
        // A null list is replaced by an empty one, so this size read and the later contains calls
        // never meet null.
        if (mSelectedPlayersEmails == null) mSelectedPlayersEmails = new ArrayList<String>();
        logDebug("updateTitle() size=" + mSelectedPlayersEmails.size());
        // One selected address uses share_title_one. Any other count, zero included, formats
        // share_title with the count, so 3 selections give share_title filled with 3.
        setTitle(mSelectedPlayersEmails.size() == 1 ? getString(R.string.share_title_one) : getString(R.string.share_title, mSelectedPlayersEmails.size()));
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        // Icepick restores the fields before the layout is set, so on recreation mTeam is already
        // in place for setUpList.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(R.layout.activity_share_select_players);
        ButterKnife.bind(this);

        // Extras are read only on a fresh start, and after recreation the restored fields are used
        // instead. A missing or invalid extra shows an error toast and closes the screen before
        // any view setup.
        if ((savedInstanceState == null) && (!readExtras(getIntent() != null ? getIntent().getExtras() : null))) {
            Toast.makeText(this, getString(R.string.activity_error_msg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initializeViews();
        initializeActionBar();
        setFonts();
        // setUpList comes after ButterKnife.bind because it uses rvPlayers and tvNoData.
        setUpList();
    }

    @Override
    protected void onResume() {
        logDebug("onResume()");
        super.onResume();
        // The title is refreshed on each resume so it matches the current selection size.
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }
    //endregion

    //region ButterKnife Listeners
    @OnClick(R.id.rlShare) public void onClickShare() {
        logDebug("onClickShare()");
        // The current selection goes to ShareActivity under request code 10013, which
        // onActivityResult checks for.
        startActivityForResult(new Intent(this, ShareActivity.class)
                .putExtra("EXTRA_SHARE_OBJECT", mShareObject)
                .putExtra("EXTRA_SHARE_TARGET", mShareTarget)
                .putExtra("EXTRA_SELECTED_PLAYERS_EMAILS", mSelectedPlayersEmails)
        , 10013);
    }
    //endregion

    //region Activity Override
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying EXTRA_SHARED closes this screen, and it then passes
        // EXTRA_SHARED on to its own caller.
        if ((requestCode == 10013) && (resultCode == RESULT_OK) && (data != null) && (data.getExtras() != null) && (data.getExtras().containsKey("EXTRA_SHARED"))) {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_SHARED", true));
            finish();
        }
    }

    @Override public void onBackPressed() {
        // Back always reports RESULT_OK with the current selection, so the caller keeps changes
        // made here even when nothing was shared.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_PLAYERS_EMAILS", mSelectedPlayersEmails));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it returns the selection the same
        // way back does.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region PlayersShareSelectListAdapterClient
    @Override public boolean isPlayerSelected(String email) {
        // The adapter queries this to show each row's checked state.
        return mSelectedPlayersEmails.contains(email);
    }

    @Override public void onPlayerSelected(String email) {
        logDebug("onPlayersShareSelectListAdapterClientSelected() email=" + email);
        // The contains check keeps each address in the list at most once, and the title changes
        // only when the selection actually changes.
        if(!mSelectedPlayersEmails.contains(email)) {
            mSelectedPlayersEmails.add(email);
            updateTitle();
        }
    }

    @Override public void onPlayerDeselected(String email) {
        logDebug("onPlayersShareSelectListAdapterClientDeselected() email=" + email);
        // remove takes out the first matching address. Because adds never create duplicates, that
        // clears the address fully.
        if(mSelectedPlayersEmails.contains(email)) {
            mSelectedPlayersEmails.remove(email);
            updateTitle();
        }
    }
    //endregion

    //region TextWatcher
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable s) {
        // Trimming and lower-casing here lets filterResults match against lower-cased names, which
        // makes the search case-insensitive. For example, "  ANN " becomes "ann".
        filter = s.toString().trim().toLowerCase();
        filterResults();
    }
    //endregion
}
