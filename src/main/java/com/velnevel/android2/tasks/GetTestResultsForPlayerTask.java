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
 * Loads test results for one player and posts them with the team, player and test ids unless
 * cancelled.
 */
public class GetTestResultsForPlayerTask extends AsyncTask<Void, Void, ResponseTestResultsForPlayer> {
	private final String clubId;
	private final String teamId;
	private final String playerId;
	private final Long testId;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("GetTRForPlayerTask", message);
		}
	}

	@Override
	protected ResponseTestResultsForPlayer doInBackground(Void... voids) {
		// testId is not checked, so a null testId is passed to the service as given.
		if (clubId == null || teamId == null || playerId == null) {
			return null;
		}

		// Drops any pending call under this tag before issuing a new one, so a newer request
		// supersedes an older one.
		ApiManager.cancelCallbacks("REQUEST_TAG_GET_TEST_RESULTS_FOR_PLAYER");
		Call<ResponseTestResultsForPlayer> callback = ApiManager.getService().getTestResultsForPlayer(clubId, teamId, playerId, testId);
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
					ResponseTestResultsForPlayer responseParsed = new Gson().fromJson(response.errorBody().string(), ResponseTestResultsForPlayer.class);
					return responseParsed;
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
			// The ids go along so subscribers can match the result to the request that produced
			// it.
			EventBus.getDefault().post(new EventOnGetTestResultsForPlayerEnd(response, teamId, playerId, testId));
		}
	}

	public GetTestResultsForPlayerTask(String clubId, String teamId, String playerId, Long testId) {
		this.clubId = clubId;
		this.teamId = teamId;
		this.playerId = playerId;
		this.testId = testId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
