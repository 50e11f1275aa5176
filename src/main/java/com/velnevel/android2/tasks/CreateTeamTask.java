package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnCreateTeamEnd;
import com.velnevel.android2.network.requests.RequestCreateTeam;
import com.velnevel.android2.network.responses.ResponseCreateTeam;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one create-team request in the background and posts EventOnCreateTeamEnd carrying the
 * result and the team name.
 */
public class CreateTeamTask extends AsyncTask<Void, Void, ResponseCreateTeam> {
	private final String apiKey;
	private final String teamName;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("CreateTeamTask", message);
		}
	}

	@Override
	protected ResponseCreateTeam doInBackground(Void... voids) {
		if (apiKey == null || teamName == null) {
			return null;
		}

		// Drops any pending call under this tag before issuing a new one.
		ApiManager.cancelCallbacks("REQUEST_TAG_CREATE_TEAM");

		Call<ResponseCreateTeam> callback = ApiManager.getService().createTeam(new RequestCreateTeam(apiKey, teamName));
		Response<ResponseCreateTeam> response = null;
		try {
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_TEAM success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_TEAM not success; statusCode=" + (response != null ? response.code() : "null"));
			// The error body, when present, is parsed into the same response type; a parse failure
			// falls through to null.
			if (response != null && response.errorBody() != null) {
				// Parse the error body into the response type
				try {
					return new Gson().fromJson(response.errorBody().string(), ResponseCreateTeam.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseCreateTeam responseCreateTeam) {
		// The team name goes along because the response alone may not carry it to the subscriber.
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnCreateTeamEnd(responseCreateTeam, teamName));
	}


	public CreateTeamTask(String apiKey, String teamName) {
		this.apiKey = apiKey;
		this.teamName = teamName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
