package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnGetTestResultsForPlayerEnd;
import com.velnevel.android2.network.responses.ResponseTestResultsForPlayer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads test results for one player and posts them with the dates and player id unless
 * cancelled.
 */
public class GetTestResultsForPlayerTask extends AsyncTask<Void, Void, ResponseTestResultsForPlayer> {
	private final String apiKey;
	private final String start;
	private final String end;
	private final Long playerId;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("GetTRForPlayerTask", message);
		}
	}

	@Override
	protected ResponseTestResultsForPlayer doInBackground(Void... voids) {
		// playerId is not checked, so a null playerId is passed to the service as given.
		if (apiKey == null || start == null || end == null) {
			return null;
		}

		// Drops any pending call under this tag before issuing a new one, so a newer request
		// supersedes an older one.
		ApiManager.cancelCallbacks("REQUEST_TAG_GET_TEST_RESULTS_FOR_PLAYER");
		Call<ResponseTestResultsForPlayer> callback = ApiManager.getService().getTestResultsForPlayer(apiKey, start, end, playerId);
		Response<ResponseTestResultsForPlayer> response = null;
		try {
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_GET_TEST_RESULTS_FOR_PLAYER success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_GET_TEST_RESULTS_FOR_PLAYER not success; statusCode=" + (response != null ? response.code() : "null"));
			if (response != null && response.errorBody() != null) {
				try {
					// A non-success reply with a readable error body is returned parsed instead of
					// null.
					return new Gson().fromJson(response.errorBody().string(), ResponseTestResultsForPlayer.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseTestResultsForPlayer response) {
		// Only deliver the result if the task was not cancelled.
		if (!isCancelled()) {
			// The query values go along so subscribers can match the result to the request that produced
			// it.
			EventBus.getDefault().post(new EventOnGetTestResultsForPlayerEnd(response, start, end, playerId));
		}
	}

	public GetTestResultsForPlayerTask(String apiKey, String start, String end, Long playerId) {
		this.apiKey = apiKey;
		this.start = start;
		this.end = end;
		this.playerId = playerId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
