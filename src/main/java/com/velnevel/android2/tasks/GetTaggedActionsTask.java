/*
 * Loads the tagged actions of one match off the main thread and delivers them through EventBus.
 * doInBackground needs both the key and the match id, runs the call synchronously, and returns the
 * success body, the error body parsed into the same type, or null. onPostExecute posts that result
 * with the match id unless the task was cancelled.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnGetTaggedActionsEnd;
import com.velnevel.android2.network.responses.ResponseTaggedActions;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class GetTaggedActionsTask extends AsyncTask<Void, Void, ResponseTaggedActions> {
	private final String apiKey;
	private final Long matchId;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("GetTaggedActionsTask", message);
		}
	}

	@Override
	protected ResponseTaggedActions doInBackground(Void... voids) {
		if (apiKey == null || matchId == null) {
			return null;
		}

		// Cancels callbacks for this tag before the new call is built.
		ApiManager.cancelCallbacks("REQUEST_TAG_GET_TAGGED_ACTIONS");
		// The match id comes first in this call, and the third argument is always the constant
		// "actions".
		Call<ResponseTaggedActions> callback = ApiManager.getService().getTaggedActions(matchId, apiKey, "actions");
		Response<ResponseTaggedActions> response = null;
		try {
			// Blocks until the reply arrives; a thrown failure leaves response null, which ends in
			// null.
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_GET_TAGGED_ACTIONS success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_GET_TAGGED_ACTIONS not success; statusCode=" + (response != null ? response.code() : "null"));
			// Always parse the error body, if it exists.
			if (response != null && response.errorBody() != null) {
				try {
					// Text that cannot be parsed as this type is swallowed, and the method returns
					// null below.
					return new Gson().fromJson(response.errorBody().string(), ResponseTaggedActions.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseTaggedActions responseTaggedActions) {
		// Only deliver the result if the task was not cancelled.
		if (!isCancelled()) {
			// A plain post, not sticky, so only subscribers registered right now receive it;
			// matchId tells them which match the actions belong to.
			EventBus.getDefault().post(new EventOnGetTaggedActionsEnd(responseTaggedActions, matchId));
		}
	}

	public GetTaggedActionsTask(String apiKey, Long matchId) {
		this.apiKey = apiKey;
		this.matchId = matchId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
