/*
 * Sets up the application process by installing multidex when the base context attaches. onCreate
 * then stores the singleton instance, applies the build's crash-reporting flag to Crashlytics and
 * installs a default uncaught-exception handler. On an uncaught exception, restart handling runs
 * on the main thread and reports the throwable to Crashlytics when reporting is enabled. It then
 * starts the login screen or the data-loading screen in a cleared task and kills the current
 * process. getInstance returns null until onCreate has run.
 */
package com.velnevel.android2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnevel.android2.activities.DataLoadingActivity;
import com.velnevel.android2.activities.LoginActivity;
import com.velnevel.android2.prefs.User;

public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext so secondary dex files are available before onCreate or
        // any other code loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(BuildConfig.crashReportingEnabled);
        Thread.setDefaultUncaughtExceptionHandler((thread, th) -> onUncaughtException(thread, th));
    }

    // Handles the crash on the main thread
    private void onUncaughtException(Thread thread, Throwable th) {
        if (BuildConfig.DEBUG) {
            th.printStackTrace();
        }
        // When already on the main thread, restart handling runs directly; from any other thread
        // it is posted to the main looper's queue.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            restartAfterCrash(th);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    restartAfterCrash(th);
                }
            });
        }
    }

    private void restartAfterCrash(Throwable th) {
        Intent intent;
        logDebug("onUncaughtException()");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        Boolean bool = BuildConfig.crashReportingEnabled;
        crashlytics.setCrashlyticsCollectionEnabled(bool);
        if (bool.booleanValue()) {
            crashlytics.log("onUncaughtException()");
            if (th != null) {
                crashlytics.recordException(th);
            }
        }
        // A null or empty API key routes to LoginActivity, and any non-empty key routes to
        // DataLoadingActivity.
        if (User.getInstance(getApplicationContext()).getApiKey() == null || User.getInstance(getApplicationContext()).getApiKey().length() <= 0) {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(getApplicationContext(), DataLoadingActivity.class);
        }
        if (th != null) {
            intent.putExtra("EXTRA_CRASH_EXCEPTION", th);
        }
        // This overwrites any earlier flags, so both branches launch the activity in a new task
        // with the old task cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Kills the current process after the restart intent has been handed to the system.
        Process.killProcess(Process.myPid());
    }

    private void logDebug(String str) {
        if (BuildConfig.DEBUG && str != null) {
            Log.e("AppContext", str);
        }
    }
}
