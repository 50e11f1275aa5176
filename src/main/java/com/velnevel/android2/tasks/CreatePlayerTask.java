/*
 * Creates one player for a team off the main thread and posts the outcome as a sticky EventBus
 * event. doInBackground rejects a missing key, team, name, shirt number or email. It then runs the
 * create call synchronously and returns the success body, the error body parsed into the same
 * type, or null. onPostExecute wraps whatever came back into the event.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnCreatePlayerEnd;
import com.velnevel.android2.network.requests.RequestCreatePlayer;
import com.velnevel.android2.network.responses.ResponseCreatePlayer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class CreatePlayerTask extends AsyncTask<Void, Void, ResponseCreatePlayer> {
	private final String apiKey;
	private final Long teamId;
	private final String name;
	private final Long shirtNumber;
	private final Long positionId;
	private final String email;
	private final String phoneNumber;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("CreatePlayerTask", message);
		}
	}

	@Override
	protected ResponseCreatePlayer doInBackground(Void... voids) {
		// positionId and phoneNumber are not checked; they go into the request as given, null
		// included.
		if (apiKey == null || teamId == null || name == null || shirtNumber == null || email == null) {
			return null;
		}

		// Cancels callbacks for this tag before the new call; the same tag names the log lines.
		ApiManager.cancelCallbacks("REQUEST_TAG_CREATE_PLAYER");

		Call<ResponseCreatePlayer> callback = ApiManager.getService().createPlayer(new RequestCreatePlayer(apiKey, teamId, name, shirtNumber, positionId, email, phoneNumber));
		Response<ResponseCreatePlayer> response = null;
		try {
			// Blocks until the reply arrives; any thrown failure leaves response null, so the
			// method ends with null.
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		// A body counts only if isSuccess() is true; otherwise the error path below is tried.
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_PLAYER success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_PLAYER not success; statusCode=" + (response != null ? response.code() : "null"));
			// A 2xx reply whose body reports failure has no error body in Retrofit, so that case
			// also returns null.
			if (response != null && response.errorBody() != null) {
				// Parse the error body into the response type
				try {
					// Lets subscribers read the server's error fields through the normal response
					// type; text that cannot be parsed is swallowed and null returned.
					return new Gson().fromJson(response.errorBody().string(), ResponseCreatePlayer.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseCreatePlayer responseCreatePlayer) {
		// Posted unconditionally, including for a null result and after cancellation.
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnCreatePlayerEnd(responseCreatePlayer));
	}


	public CreatePlayerTask(String apiKey, Long teamId, String name, Long shirtNumber, Long positionId, String email, String phoneNumber) {
		this.apiKey = apiKey;
		this.teamId = teamId;
		this.name = name;
		this.shirtNumber = shirtNumber;
		this.positionId = positionId;
		this.email = email;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
