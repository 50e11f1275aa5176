/*
 * Adds a player to a team passed in by the caller. The form collects name, number, email and an
 * optional phone, and the position comes back from a picker screen through onActivityResult.
 * Saving shows a wait dialog and starts a CreatePlayerTask. Its outcome arrives as a sticky
 * EventOnCreatePlayerEnd, which is only received between onResume and onPause. On success the
 * player is built from the server's reply, stored in UserData, and the screen finishes with
 * RESULT_OK; otherwise the first server error is shown and the form stays open.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerAfterCreate;
import com.velnevel.android2.model.PlayerPosition;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.events.EventOnCreatePlayerEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.CreatePlayerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Adds a player to the team given in EXTRA_TEAM: name, number, position (picked in
 * SelectPlayerPositionActivity), email and phone, through {@link CreatePlayerTask}. The new
 * player is kept in UserData and RESULT_OK is returned.
 */
public class CreatePlayerActivity extends AppCompatActivity {

    private static final String TAG = "CreatePlayerActivity";
    /**
     * Request code for the position picker; onActivityResult accepts a position only under this
     * code.
     */
    private static final int REQUEST_POSITION = 10006;

    private Team mTeam;
    /**
     * Id of the picked position. It stays null until the picker returns one and is sent as is, so
     * a save without a pick passes null.
     */
    private Long mPositionId;
    private EditText etName, etNumber, etEmail, etPhone;
    private TextView tvPositionValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        setContentView(R.layout.activity_create_player);
        CreateTeamActivity.initializeActionBar(this, findViewById(R.id.toolbar_generic));
        mTeam = getIntent().getParcelableExtra("EXTRA_TEAM");
        // Without a team there is nothing to save to, so the screen closes before any view is
        // looked up or any listener is set.
        if (mTeam == null) {
            Toast.makeText(this, getString(R.string.error_default_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        etName = findViewById(R.id.etName);
        etNumber = findViewById(R.id.etNumber);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        tvPositionValue = findViewById(R.id.tvPositionValue);
        tvPositionValue.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectPlayerPositionActivity.class), REQUEST_POSITION));
        findViewById(R.id.bSave).setOnClickListener(v -> onClickSave());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return RESULT_OK and carry EXTRA_POSITION_ID; a cancel keeps the earlier
        // choice and label.
        if (requestCode == REQUEST_POSITION && resultCode == RESULT_OK && data != null && data.hasExtra("EXTRA_POSITION_ID")) {
            mPositionId = data.getLongExtra("EXTRA_POSITION_ID", -1);
            PlayerPosition position = UserData.getInstance(this).getPlayerPositionById(mPositionId);
            // An id unknown to UserData is still kept in mPositionId, but the label shows the
            // not-available text.
            tvPositionValue.setText(position != null ? position.getName() : getString(R.string.common_na));
        }
    }

    private void onClickSave() {
        String name = etName.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Phone is the only optional field. The others are checked after trimming, so input of
        // only spaces counts as empty.
        if (name.isEmpty() || number.isEmpty() || email.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_required_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is added under DialogWait.TAG so that hideWaitDialog can find it again when
        // the result event arrives.
        new DialogWait().show(getSupportFragmentManager(), DialogWait.TAG);
        new CreatePlayerTask(User.getInstance(getApplicationContext()).getApiKey(), mTeam.getId(), name,
                Long.valueOf(number), mPositionId, email, etPhone.getText().toString().trim()).execute();
    }

    @Subscribe(sticky = true)
    public void onEvent(EventOnCreatePlayerEnd event) {
        logDebug("onEvent()");
        // Removing the sticky event keeps it from being delivered again the next time this
        // activity registers in onResume.
        EventBus.getDefault().removeStickyEvent(event);
        CreateTeamActivity.hideWaitDialog(this);
        PlayerAfterCreate created = event.getResponse() != null ? event.getResponse().getPlayerAfterCreate() : null;
        // Boolean.TRUE.equals treats a null success flag as a failure.
        if (created != null && Boolean.TRUE.equals(event.getResponse().isSuccess())) {
            PlayerPosition position = UserData.getInstance(this).getPlayerPositionById(created.getPosition());
            // The player takes its fields from the server's reply, not from the form. Its position
            // name comes from the local list, or is null if that id is unknown there.
            Player player = new Player(created.getId(), mTeam, created.getNumber(), created.getName(),
                    position != null ? position.getName() : null, null);
            player.setEmail(created.getEmail());
            player.setPhoneNumber(created.getPhoneNumber());
            player.setStatus(true);
            UserData.getInstance(this).addCreatedPlayer(player);
            setResult(RESULT_OK);
            finish();
        } else {
            // A null response passes null errors, which showError turns into the generic message.
            CreateTeamActivity.showError(this, event.getResponse() != null ? event.getResponse().getErrors() : null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here also delivers any sticky result that was posted while the screen was
        // paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static void logDebug(String message) {
        // Writes only in debug builds, and at error level.
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
}
