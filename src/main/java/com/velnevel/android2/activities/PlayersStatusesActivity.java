/*
 * mPlayers and mSelected are parallel lists, matched by index and handed to PlayersListAdapter,
 * which reports a tap through onPlayerClicked and check changes through onSelectionChanged. A tap
 * and the set status button both end in showStatusesDialog with a list of positions. The dialog
 * answers in onStatusSelected, which changes the players in place, saves them, shows a wait dialog
 * and pushes the changed ones. onPushSucceeded or onPushFailed then closes that dialog and shows a
 * toast. The result is set as soon as the statuses change, not when the push ends.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.adapters.PlayersListAdapter;
import com.velnevel.android2.data.PushPlayerStatusForMatchClient;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogPlayerStatuses;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerStatus;

import java.util.ArrayList;

/**
 * The manual player statuses list of a match or training: a status is chosen for one player (tap),
 * the checked players, or all of them through {@link DialogPlayerStatuses}, then saved and pushed
 * through UserData. The players come back to the caller as EXTRA_PLAYERS with RESULT_OK.
 */
public class PlayersStatusesActivity extends AppCompatActivity implements PlayersListAdapter.PlayersListAdapterClient,
        DialogPlayerStatuses.DialogPlayerStatusesClient, PushPlayerStatusForMatchClient {

    private static final String TAG = "PlayersStatusesActivity";

    private boolean mIsTraining;
    /**
     * Null when the intent has no extras at all, -1 when the extras lack the id; onCreate closes
     * the screen in both cases.
     */
    private Long mMatchTrainingId;
    private ArrayList<Player> mPlayers;
    /**
     * One flag per player at the same index as mPlayers; the adapter receives this same list, and
     * selectedPositions reads it.
     */
    private final ArrayList<Boolean> mSelected = new ArrayList<>();
    private PlayersListAdapter adapter;
    private DialogWait waitDialog;
    private View bSetStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        setContentView(R.layout.activity_players_statuses);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mIsTraining = extras.getBoolean("EXTRA_IS_TRAINING", false);
            mMatchTrainingId = extras.getLong("EXTRA_MATCH_TRAINING_ID", -1);
            mPlayers = extras.getParcelableArrayList("EXTRA_PLAYERS");
        }
        // Comparing the Long with -1 unboxes it, so the null test has to come first or a missing
        // id would throw instead of closing the screen.
        if (mPlayers == null || mMatchTrainingId == null || mMatchTrainingId == -1) {
            Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Nothing starts selected: one false per player keeps mSelected the same length as
        // mPlayers.
        for (int i = 0; i < mPlayers.size(); i++) mSelected.add(false);

        Toolbar toolbar = findViewById(R.id.toolbar_generic);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvNoData = findViewById(R.id.tvNoData);
        // An empty team shows the no data text over the empty list.
        tvNoData.setVisibility(mPlayers.isEmpty() ? View.VISIBLE : View.GONE);
        bSetStatus = findViewById(R.id.bSetStatus);
        bSetStatus.setOnClickListener(v -> showStatusesDialog(selectedPositions()));
        // Stays disabled until onSelectionChanged finds at least one checked player.
        bSetStatus.setEnabled(false);

        RecyclerView rvPlayers = findViewById(R.id.rvPlayers);
        rvPlayers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PlayersListAdapter(this, mPlayers, mSelected, this);
        rvPlayers.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Indices of the checked players in ascending order; for example flags false, true, true give
     * positions 1 and 2.
     */
    private ArrayList<Integer> selectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mSelected.size(); i++) if (mSelected.get(i)) positions.add(i);
        return positions;
    }

    private void showStatusesDialog(ArrayList<Integer> positions) {
        // An empty list opens nothing, which also covers the all button on a team with no players.
        if (positions.isEmpty()) return;
        DialogPlayerStatuses dialog = new DialogPlayerStatuses();
        // The player's name goes to the dialog only for a single position, null otherwise;
        // training and match each have their own status list.
        dialog.setData(positions, positions.size() == 1 ? mPlayers.get(positions.get(0)).getName() : null,
                mIsTraining ? UserData.getInstance(this).getPlayerStatusesInTrainings() : UserData.getInstance(this).getPlayerStatusesInMatches());
        dialog.show(getSupportFragmentManager(), "DPlayerStatuses");
    }

    @Override
    public void onPlayerClicked(int position) {
        // A tap opens the dialog for that one player, whatever is checked.
        ArrayList<Integer> positions = new ArrayList<>();
        positions.add(position);
        showStatusesDialog(positions);
    }

    @Override
    public void onSelectionChanged(ArrayList selected) {
        // The argument is not read; the button state comes from mSelected.
        bSetStatus.setEnabled(!selectedPositions().isEmpty());
    }

    /**
     * The dialog's all button gives no status: the status then picked applies to every player.
     */
    @Override
    public void onStatusSelected(ArrayList positions, PlayerStatus selectedStatus) {
        // Reopens the dialog with every index from 0 to size minus 1, so the next pick takes the
        // normal branch below.
        if (selectedStatus == null) {
            ArrayList<Integer> all = new ArrayList<>();
            for (int i = 0; i < mPlayers.size(); i++) all.add(i);
            showStatusesDialog(all);
            return;
        }
        ArrayList<Player> changed = new ArrayList<>();
        // Each position indexes mPlayers; the player is changed in place, so the adapter and
        // mPlayers see it, and it is also collected for the push.
        for (Object position : positions) {
            Player player = mPlayers.get((Integer) position);
            player.setPlayerStatus(selectedStatus);
            changed.add(player);
        }
        adapter.notifyDataSetChanged();
        // The whole list is saved, not only the changed players, before the push starts.
        UserData.getInstance(this).savePlayerStatusesForMatch(mMatchTrainingId, mPlayers);
        waitDialog = new DialogWait();
        waitDialog.show(getSupportFragmentManager(), DialogWait.TAG);
        // Only the changed players are pushed; the wait dialog stays until onPushSucceeded or
        // onPushFailed hides it.
        UserData.getInstance(this).pushPlayerStatusesForMatch(mMatchTrainingId, changed, this, false);
        // Set straight away, so the caller gets the new statuses even if the push fails or the
        // user leaves before it ends.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_PLAYERS", mPlayers));
    }

    @Override
    public void onCancel() {
        logDebug("onCancel()");
    }

    @Override
    public void onPushSucceeded() {
        hideWaitDialog();
        Toast.makeText(this, getString(R.string.success_mensage), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPushFailed() {
        hideWaitDialog();
        Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
    }

    private void hideWaitDialog() {
        // The isAdded check skips a dialog that is not attached, and dismissAllowingStateLoss lets
        // this run after the state was saved; clearing the field makes a second call do nothing.
        if (waitDialog != null && waitDialog.isAdded()) waitDialog.dismissAllowingStateLoss();
        waitDialog = null;
    }

    private static void logDebug(String message) {
        // Logs only in debug builds, at error level.
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
}
