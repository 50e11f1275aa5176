/*
 * Creates one event on the server off the main thread and reports the outcome through a sticky
 * EventBus event. The constructor stores the request fields and turns eventType into the isMatch
 * and isPractice flags. doInBackground checks every field for null, runs the create call
 * synchronously, and returns the success body, an error body parsed into the same type, or null.
 * onPostExecute then posts that value together with both flags.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnCreateEventEnd;
import com.velnevel.android2.network.requests.RequestCreateEvent;
import com.velnevel.android2.network.responses.ResponseCreateEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class CreateEventTask extends AsyncTask<Void, Void, ResponseCreateEvent> {
	private final String apiKey;
	private final Long teamId;
	private final String teamName;
	private final String type;
	private final String title;
	private final String homeOrAway;
	private final String date;
	private final String time;

	/**
	 * Set only in the constructor and read only in onPostExecute, where they travel with the
	 * result; neither flag is part of the request.
	 */
	private boolean isMatch;
	private boolean isPractice;

	/**
	 * Logs at error level under the class tag, only in debug builds; a null message is dropped.
	 */
	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("CreateEventTask", message);
		}
	}

	@Override
	protected ResponseCreateEvent doInBackground(Void... voids) {
		// teamName must be non-null here even though it is never sent in the request.
		if (apiKey == null || teamId == null || teamName == null || type == null || title == null || homeOrAway == null || date == null || time == null) {
			return null;
		}

		// Asks ApiManager to cancel callbacks for this tag before a new create call is built; the
		// same tag names the log lines below.
		ApiManager.cancelCallbacks("REQUEST_TAG_CREATE_EVENT");

		// The request carries type, not eventType; eventType only feeds the two flags.
		Call<ResponseCreateEvent> callback = ApiManager.getService().createEvent(new RequestCreateEvent(apiKey, teamId, type, title, homeOrAway, date, time));
		Response<ResponseCreateEvent> response = null;
		try {
			// execute() blocks this background thread until the server answers; a thrown network
			// or conversion failure leaves response null, which takes the failure branch and ends
			// in null.
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		// Success needs a parsed body whose isSuccess() is true; a body that reports failure goes
		// to the else branch.
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_EVENT success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_EVENT not success; statusCode=" + (response != null ? response.code() : "null"));
			// Retrofit fills errorBody only for non-2xx replies, so a 2xx body that reports
			// failure returns null rather than a parsed error.
			if (response != null && response.errorBody() != null) {
				// Parse the error body into the response type
				try {
					// If the error text cannot be read as this type, the exception is swallowed
					// and the method returns null below.
					return new Gson().fromJson(response.errorBody().string(), ResponseCreateEvent.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseCreateEvent responseCreateEvent) {
		// Posted even when the result is null, so subscribers must treat null as failure; there is
		// no isCancelled check here.
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnCreateEventEnd(responseCreateEvent, isMatch, isPractice));
	}


	public CreateEventTask(String apiKey, Long teamId, String teamName, String type, String eventType, String title, String homeOrAway, String date, String time) {
		this.apiKey = apiKey;
		this.teamId = teamId;
		this.teamName = teamName;
		this.type = type;
		this.title = title;
		this.homeOrAway = homeOrAway;
		this.date = date;
		this.time = time;

		// The check lowercases in the default locale, so "Match" and "MATCH" both give isMatch
		// true and isPractice false, while null or any other word leaves both false.
		this.isMatch = eventType != null && eventType.toLowerCase(Locale.getDefault()).equals("match");
		this.isPractice = eventType != null && eventType.toLowerCase(Locale.getDefault()).equals("practice");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
