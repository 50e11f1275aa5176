/*
 * Shows the splash layout while a WaiterTask runs, then opens DataLoadingActivity if the stored
 * user has a non-empty API key, or LoginActivity if not. onResume starts the task and onPause
 * cancels it, so the wait completes only while the screen is in the foreground. The task's
 * onWaitDone callback marks the wait finished and tries to switch screens. Three flags, kept
 * across recreation by Icepick, gate that switch: it happens only if the activity is resumed, back
 * was not pressed and the wait has finished. onCreate also clears the cached user prefs and starts
 * FcmService.
 */
package com.velnevel.android2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.fcm.FcmService;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.tasks.IWaiterTaskClient;
import com.velnevel.android2.tasks.WaiterTask;

import icepick.Icepick;
import icepick.State;

public class SplashActivity extends AppCompatActivity implements IWaiterTaskClient {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private WaiterTask waiterTask;

    @State boolean mStartActivity = true;
    @State boolean mIsBackPressed = false;
    @State boolean mIsWaiterAsyncTaskFinished = false;

    // callback from WaiterTask
    @Override
    public void onWaitDone() {
        logDebug("onWaiterTaskPostExecute()");
        // This is set before startSecondActivity because that method checks it.
        mIsWaiterAsyncTaskFinished = true;
        startSecondActivity();
        // Dropping the reference lets a later onResume start a fresh task.
        waiterTask = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        logDebug("onBackPressed()");
        // Nothing in this class resets mIsBackPressed, so a wait that finishes after back was
        // pressed never opens the next screen.
        mIsBackPressed = true;
        mStartActivity = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

        logDebug("onCreate()");

        setContentView(R.layout.activity_splash);

        // clear cached user prefs
        User.getInstance(getApplicationContext()).setCachedPrefs(null);

        // start FcmService
        startService(new Intent(getApplicationContext(), FcmService.class));
    }

    @Override
    protected void onDestroy() {
        logDebug("onDestroy()");
        super.onDestroy();
        stopWaiterAsyncTask();
    }

    @Override
    protected void onPause() {
        logDebug("onPause()");
        super.onPause();
        // This is cleared on pause so a callback that arrives late cannot start an activity from
        // the background.
        mStartActivity = false;
        stopWaiterAsyncTask();
    }

    @Override
    protected void onResume() {
        logDebug("onResume()");
        super.onResume();
        mStartActivity = true;
        startWaiterAsyncTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    private void startSecondActivity() {
        logDebug("startSecondActivity() mStartActivity=" + mStartActivity + "; mIsBackPressed=" + mIsBackPressed + "; mIsWaiterAsyncTaskFinished=" + mIsWaiterAsyncTaskFinished);
        if (mStartActivity && !mIsBackPressed && mIsWaiterAsyncTaskFinished) {
            // The splash finishes before the next activity starts, so it does not stay on the back
            // stack.
            finish();
            final Intent intent;
            // A null key and a zero-length key both lead to LoginActivity.
            if (User.getInstance(getApplicationContext()).getApiKey() != null && User.getInstance(getApplicationContext()).getApiKey().length() > 0) {
                intent = new Intent(this, DataLoadingActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
        }
    }

    private void startWaiterAsyncTask() {
        logDebug("startWaiterAsyncTask()");
        // This guard stops a second task from starting if one is still held.
        if (waiterTask == null) {
            waiterTask = new WaiterTask(this);
            waiterTask.execute();
        }
    }

    private void stopWaiterAsyncTask() {
        logDebug("stopWaiterAsyncTask()");
        // The task is asked to cancel with interruption, and the reference is dropped either way
        // so the next onResume creates a new one.
        if (waiterTask != null) waiterTask.cancel(true);
        waiterTask = null;
    }

    private static void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            // Logged at error level, but only when DEBUG is set.
            Log.e(TAG, msg);
        }
    }
}
