/*
 * Waits 2.5 seconds on a background thread, then calls onWaitDone on the client on the main thread
 * unless the task was cancelled.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.velnevel.android2.BuildConfig;

import java.lang.ref.WeakReference;

public class WaiterTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Weak, so a pending wait does not keep the client alive; a client that was collected simply
	 * gets no callback.
	 */
	private WeakReference<IWaiterTaskClient> clientRef;

    private static void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e("WaiterTask", msg);
        }
    }

    public WaiterTask(IWaiterTaskClient client) {
    	clientRef = new WeakReference<IWaiterTaskClient>(client);
    }

    @Override
	protected Void doInBackground(Void... params) {
		try {
			logDebug("Launched waiter async task");
			// An interrupted sleep is swallowed, so the wait may end early.
			Thread.sleep(2500);
		} catch (Exception e) {

		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
        logDebug("Waiter task completed");
		if (!isCancelled()) {
			IWaiterTaskClient client = clientRef.get();
			if (client != null) {
				client.onWaitDone();
			}
		}
    }

}
