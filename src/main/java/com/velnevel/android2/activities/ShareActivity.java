/*
 * onCreate reads the share extras, wires the date label to a date-only picker and the save button
 * to onClickShare. onClickShare checks the inputs, shows a wait dialog and starts ShareTask. The
 * outcome arrives as a sticky EventOnShareEnd, which is received only while the bus registration
 * taken in onResume and dropped in onPause is held. On success the screen finishes with its
 * result; otherwise the wait dialog is hidden, the errors are shown, and the user can try again.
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
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.network.events.EventOnShareEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.ShareTask;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimeListener;
import com.velnevel.android2.widgets.datetimepicker.SlideDateTimePicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shares the object in EXTRA_SHARE_OBJECT / EXTRA_SHARE_TARGET with the e-mails in
 * EXTRA_SELECTED_PLAYERS_EMAILS, behind a password and until a date, through {@link ShareTask}.
 * Returns EXTRA_SHARED once the server has made the share.
 */
public class ShareActivity extends AppCompatActivity {

    private static final String TAG = "ShareActivity";

    private String mShareObject;
    /**
     * -1 marks a missing target, which blocks sharing.
     */
    private long mShareTarget;
    private ArrayList<String> mEmails;
    /**
     * Null until a date is picked; otherwise a yyyy-MM-dd string.
     */
    private String mValidUntil;
    private EditText etPassword;
    private TextView tvValidUntil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        setContentView(R.layout.activity_share);
        CreateTeamActivity.initializeActionBar(this, findViewById(R.id.toolbar_generic));
        mShareObject = getIntent().getStringExtra("EXTRA_SHARE_OBJECT");
        mShareTarget = getIntent().getLongExtra("EXTRA_SHARE_TARGET", -1);
        mEmails = getIntent().getStringArrayListExtra("EXTRA_SELECTED_PLAYERS_EMAILS");
        etPassword = findViewById(R.id.etPassword);
        tvValidUntil = findViewById(R.id.tvValidUntil);
        tvValidUntil.setOnClickListener(v -> new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // Locale.US keeps the digits ASCII whatever the device language; a null
                        // date clears the choice, and the label shows the common_na text.
                        mValidUntil = date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) : null;
                        tvValidUntil.setText(mValidUntil != null ? mValidUntil : getString(R.string.common_na));
                    }
                })
                .setInitialDate(new Date())
                .setDateOnly(true)
                .build()
                .show());
        findViewById(R.id.bSave).setOnClickListener(v -> onClickShare());
    }

    private void onClickShare() {
        // Surrounding spaces are trimmed, so a password of only spaces counts as empty.
        String password = etPassword.getText().toString().trim();
        // One toast covers every missing input: password, date, a null or empty e-mail list, the
        // object or the target.
        if (password.isEmpty() || mValidUntil == null || mEmails == null || mEmails.isEmpty() || mShareObject == null || mShareTarget == -1) {
            Toast.makeText(this, getString(R.string.error_required_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        new DialogWait().show(getSupportFragmentManager(), DialogWait.TAG);
        // The wait dialog stays up until onEvent hides it.
        new ShareTask(User.getInstance(getApplicationContext()).getApiKey(), mShareObject, mShareTarget, password, mValidUntil, mEmails).execute();
    }

    /**
     * Sticky, so an event posted while this screen is unregistered is delivered on the next
     * register in onResume.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventOnShareEnd event) {
        logDebug("onEvent()");
        // Removed first so a later register does not handle the same outcome again.
        EventBus.getDefault().removeStickyEvent(event);
        CreateTeamActivity.hideWaitDialog(this);
        // Success needs a non-null response whose isSuccess is exactly TRUE; a null Boolean counts
        // as failure.
        if (event.getResponse() != null && Boolean.TRUE.equals(event.getResponse().isSuccess())) {
            setResult(RESULT_OK, new Intent().putExtra("EXTRA_SHARED", true));
            finish();
        } else {
            // A null response passes null errors to showError.
            CreateTeamActivity.showError(this, event.getResponse() != null ? event.getResponse().getErrors() : null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the subscription never outlives the visible
        // screen.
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
        if (BuildConfig.DEBUG) Log.e(TAG, message);
    }
}
