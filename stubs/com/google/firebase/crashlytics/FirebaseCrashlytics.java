// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because Crashlytics
// needs a FirebaseApp and Google's servers, which these machines can't reach. Keeps the last log
// lines and recorded exceptions in memory (while collection is on) and writes them to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final int MAX_ENTRIES = 64;
    private static FirebaseCrashlytics instance;

    private final ArrayDeque<String> logs = new ArrayDeque<>();
    private final ArrayDeque<Throwable> exceptions = new ArrayDeque<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void log(String message) {
        if (!collectionEnabled) {
            return;
        }
        add(logs, message);
        Log.i(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (!collectionEnabled || throwable == null) {
            return;
        }
        add(exceptions, throwable);
        Log.w(TAG, "recordException", throwable);
    }

    private static <E> void add(ArrayDeque<E> entries, E entry) {
        if (entries.size() == MAX_ENTRIES) {
            entries.removeFirst();
        }
        entries.addLast(entry);
    }
}
