/*
 * Creates a team from a required name. The save button shows a wait dialog and starts a
 * CreateTeamTask. The sticky EventOnCreateTeamEnd that ends it is received only while the screen
 * is resumed. It either stores the new team in UserData and finishes with RESULT_OK, or shows the
 * first server error. The static helpers for the action bar, the wait dialog and error toasts are
 * also used by the other screens of the package.
 */
package com.velnevel.android2.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.network.events.EventOnCreateTeamEnd;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.CreateTeamTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Creates a team from its name through {@link CreateTeamTask}; returns RESULT_OK once the server
 * has made it.
 */
public class CreateTeamActivity extends AppCompatActivity {

    private static final String TAG = "CreateTeamActivity";

    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logDebug("onCreate()");
        setContentView(R.layout.activity_create_team);
        initializeActionBar(this, findViewById(R.id.toolbar_generic));
        etName = findViewById(R.id.etName);
        findViewById(R.id.bSave).setOnClickListener(v -> onClickSave());
    }

    /**
     * Shows the up arrow and hides the title; a tap on the arrow reaches onOptionsItemSelected as
     * android.R.id.home.
     */
    static void initializeActionBar(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /** Closes the wait dialog shown under its tag, also the one restored after a recreation. */
    static void hideWaitDialog(AppCompatActivity activity) {
        DialogWait waitDialog = (DialogWait) activity.getSupportFragmentManager().findFragmentByTag(DialogWait.TAG);
        // dismissAllowingStateLoss lets this run even after the activity's state has been saved,
        // where a plain dismiss would throw.
        if (waitDialog != null) waitDialog.dismissAllowingStateLoss();
    }

    /** The server's first error, or the generic one. */
    static void showError(AppCompatActivity activity, List<String> errors) {
        // A null list and an empty list both fall back to the generic text.
        Toast.makeText(activity, errors != null && !errors.isEmpty() ? errors.get(0) : activity.getString(R.string.error_common), Toast.LENGTH_SHORT).show();
    }

    private void onClickSave() {
        String name = etName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is refused.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_required_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        new DialogWait().show(getSupportFragmentManager(), DialogWait.TAG);
        new CreateTeamTask(User.getInstance(getApplicationContext()).getApiKey(), name).execute();
    }

    @Subscribe(sticky = true)
    public void onEvent(EventOnCreateTeamEnd event) {
        logDebug("onEvent()");
        // Removed so that the same result is not handled again on the next register.
        EventBus.getDefault().removeStickyEvent(event);
        hideWaitDialog(this);
        // Success needs a response, a true success flag and a team; a successful reply without a
        // team is treated as an error.
        if (event.getResponse() != null && Boolean.TRUE.equals(event.getResponse().isSuccess()) && event.getResponse().getTeam() != null) {
            UserData.getInstance(this).addCreatedTeam(event.getResponse().getTeam());
            setResult(RESULT_OK);
            finish();
        } else {
            showError(this, event.getResponse() != null ? event.getResponse().getErrors() : null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed only while resumed; a result posted in the meantime waits as a sticky event
        // until this register.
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
