/*
 * Keeps the player list from the launching intent and runs camera analysis only between onResume
 * and onPause, building a new processor and executor on every resume. analyzeImageFrame hands one
 * frame and the overlay to the processor. onDataScanned, the ExchangeScannedData callback,
 * receives decoded text; a code that names a listed player stops analysis and opens the status
 * screen for that player. A RESULT_OK from that screen reloads the team's players, and
 * onPlayersForTeamReceived replaces the list and sets it as this activity's result.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.velnevel.android2.R;
import com.velnevel.android2.data.GetPlayersForTeamWithLocalStatusesListener;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerQrInfo;
import com.velnevel.android2.qrscanner.BarcodeScannerProcessor;
import com.velnevel.android2.qrscanner.ExchangeScannedData;
import com.velnevel.android2.qrscanner.GraphicOverlay;
import com.velnevel.android2.qrscanner.ScopedExecutor;
import com.velnevel.android2.qrscanner.VisionImageProcessor;
import com.velnevel.android2.utils.PlayerQrUtils;

import java.util.ArrayList;

import scan.qr.QrScanAnalyzer;
import standin.camera.StandInCamera;

/**
 * Scans players' QR codes for a match or training: the camera's frames go through
 * {@link QrScanAnalyzer} to the ML Kit processor, a known player's code opens
 * PlayerQrStatusActivity for that player, and the players come back as EXTRA_PLAYERS with
 * RESULT_OK like the manual list.
 */
public class PlayerQrScanActivity extends AppCompatActivity implements ExchangeScannedData, GetPlayersForTeamWithLocalStatusesListener {

    /**
     * Pairs the status screen's answer with this activity in onActivityResult.
     */
    private static final int REQUEST_PLAYER_STATUS = 10014;

    private boolean mIsTraining;
    /**
     * -1 when the intent lacks the extra; it is passed on unchanged to the status screen and to
     * the reload.
     */
    private long mMatchTrainingId;
    /**
     * Never null after onCreate: a missing extra becomes an empty list, and then every scan ends
     * in the unknown code toast.
     */
    private ArrayList<Player> mPlayers;
    private GraphicOverlay graphicOverlay;
    /**
     * Set in each onResume and stopped in each onPause, like executor, so both are only usable
     * while the activity is resumed.
     */
    private VisionImageProcessor imageProcessor;
    private ScopedExecutor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_qr_scan);
        CreateTeamActivity.initializeActionBar(this, findViewById(R.id.toolbar_generic));
        mIsTraining = getIntent().getBooleanExtra("EXTRA_IS_TRAINING", false);
        mMatchTrainingId = getIntent().getLongExtra("EXTRA_MATCH_TRAINING_ID", -1);
        mPlayers = getIntent().getParcelableArrayListExtra("EXTRA_PLAYERS");
        if (mPlayers == null) mPlayers = new ArrayList<>();
        graphicOverlay = findViewById(R.id.goOverlay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new processor on each resume, because onPause stopped the previous one.
        imageProcessor = new BarcodeScannerProcessor(this);
        executor = new ScopedExecutor(ContextCompat.getMainExecutor(this));
        StandInCamera.start(executor, new QrScanAnalyzer(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        executor.shutdown();
        imageProcessor.stop();
    }

    /**
     * Sets the overlay's source size to this frame's width and height before the frame is
     * processed. It reads imageProcessor, so onResume must have run first.
     */
    public static void analyzeImageFrame(PlayerQrScanActivity activity, ImageProxy imageProxy) {
        activity.graphicOverlay.setImageSourceInfo(imageProxy.getWidth(), imageProxy.getHeight());
        activity.imageProcessor.processImage(imageProxy, activity.graphicOverlay);
    }

    /**
     * Only a code that decodes to a player of this list opens the status screen.
     */
    @Override
    public void onDataScanned(String data) {
        PlayerQrInfo info = new PlayerQrUtils().decodeQrInfo(data);
        Player player = null;
        // The loop does not stop at a match, so with duplicate ids the last listed player wins; a
        // null info or a player with a null id matches nothing.
        for (Player candidate : mPlayers) {
            if (info != null && candidate.getId() != null && candidate.getId().equals(info.getPlayerId())) player = candidate;
        }
        if (player == null) {
            Toast.makeText(this, getString(R.string.error_unknown_qr), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops analysis so no further frame is handled while the status screen is open; onResume
        // starts it again when this activity returns.
        executor.shutdown();
        startActivityForResult(new Intent(this, PlayerQrStatusActivity.class)
                .putExtra("EXTRA_IS_TRAINING", mIsTraining)
                .putExtra("EXTRA_PLAYER_ID", player.getId())
                .putExtra("EXTRA_MATCH_TRAINING_ID", mMatchTrainingId), REQUEST_PLAYER_STATUS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled status screen leaves the list and any earlier result untouched.
        if (requestCode == REQUEST_PLAYER_STATUS && resultCode == RESULT_OK) {
            // The status screen saved the new status locally; the team's players come back with it.
            UserData.getInstance(this).getPlayersForTeamWithLocalStatuses(getIntent().getLongExtra("EXTRA_TEAM_ID", -1), mMatchTrainingId, this, 0);
        }
    }

    @Override
    public void onPlayersForTeamReceived(Long teamId, Long matchId, ArrayList players, int responseCode) {
        // A null list keeps the current players and whatever result was set before.
        if (players != null) {
            mPlayers = players;
            // Replaced on every successful reload, so the caller gets the latest list; if no
            // reload arrives, no result is set here.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_PLAYERS", mPlayers));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back and leaves with whatever result is set.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
