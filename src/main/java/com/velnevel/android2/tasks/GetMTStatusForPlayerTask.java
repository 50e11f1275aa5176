/*
 * Fetches a player's match or training status for a date range off the main thread and hands it to
 * subscribers through EventBus. doInBackground requires the key, both range ends and the activity
 * type, then runs the call synchronously. On success it sorts the returned activity list in place,
 * newest date first, before returning the body; otherwise it returns the parsed error body or
 * null. activityType picks between two cancel tags and log texts, and onPostExecute posts the
 * result with the query values only when the task was not cancelled.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.PlayerMTActivity;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnGetMTStatusForPlayerEnd;
import com.velnevel.android2.network.responses.ResponseMTStatusForPlayer;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class GetMTStatusForPlayerTask extends AsyncTask<Void, Void, ResponseMTStatusForPlayer> {
	private final String apiKey;
	private final String start;
	private final String end;
	/**
	 * Only a case-insensitive "match" counts as a match; every other value, not just "training",
	 * takes the training tag and messages.
	 */
	private final String activityType;//match or training
	private final Long playerId;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("GetMTSForPlayerTask", message);
		}
	}

	@Override
	protected ResponseMTStatusForPlayer doInBackground(Void... voids) {
		// playerId is not checked, so it may be null and is passed through as given.
		if (apiKey == null || start == null || end == null || activityType == null) {
			return null;
		}
		// Cancels callbacks for the tag of this activity kind before the new call.
		ApiManager.cancelCallbacks(activityType.equalsIgnoreCase("match") ? "REQUEST_TAG_GET_MATCH_STATUS_FOR_PLAYER" : "REQUEST_TAG_GET_TRAINING_STATUS_FOR_PLAYER");
		// activityType is also sent as given, so the server receives the raw value, not the tag
		// choice.
		Call<ResponseMTStatusForPlayer> callback = ApiManager.getService().getMatchTypeStatusForPlayer(apiKey, start, end, activityType, playerId);
		Response<ResponseMTStatusForPlayer> response = null;
		try {
			// Blocks this background thread; a thrown failure leaves response null, and the method
			// ends with null.
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage(activityType.equalsIgnoreCase("match") ? "onResponseGot() REQUEST_TAG_GET_MATCH_STATUS_FOR_PLAYER success" : "onResponseGot() REQUEST_TAG_GET_TRAINING_STATUS_FOR_PLAYER success");
			ResponseMTStatusForPlayer playerActivity = response.body();
			// Skipped for a null or empty list, so no formatter is built and the body goes out
			// unchanged.
			if (playerActivity.getActivity() != null && playerActivity.getActivity().size() > 0) {
				// One formatter serves every comparison, which is workable because the sort runs
				// on this thread alone; dates are read as year, month and day joined by hyphens.
				final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				// Most recent activity first
				Collections.sort(playerActivity.getActivity(), new Comparator<PlayerMTActivity>() {
					@Override
					public int compare(PlayerMTActivity e1, PlayerMTActivity e2) {
						Date day1 = null;
						Date day2 = null;
						try {
							// A null date or text the pattern cannot read throws, the exception is
							// caught, and day1 stays null.
							day1 = df.parse(e1.getMatchDate());
						} catch (Exception e) {
							if (BuildConfig.DEBUG) e.printStackTrace();
						}
						try {
							day2 = df.parse(e2.getMatchDate());
						} catch (Exception e) {
							if (BuildConfig.DEBUG) e.printStackTrace();
						}
						// An unparsable or null date goes after every valid one, so the order
						// stays consistent.
						if (day1 == null || day2 == null) {
							// e1 missing and e2 present gives 1 - 0 = 1, so e1 sorts later; the
							// reverse gives -1; both missing gives 0.
							return (day1 == null ? 1 : 0) - (day2 == null ? 1 : 0);
						}
						// The arguments are swapped for descending order: a later day1 makes this
						// negative, so e1 comes first.
						return day2.compareTo(day1);
					}
				});
			}
			return response.body();
		} else {
			logMessage((activityType.equalsIgnoreCase("match") ? "onResponseGot() REQUEST_TAG_GET_MATCH_STATUS_FOR_PLAYER not success; statusCode=" : "onResponseGot() REQUEST_TAG_GET_TRAINING_STATUS_FOR_PLAYER not success; statusCode=") + (response != null ? response.code() : "null"));
			// Always parse the error body, if it exists.
			if (response != null && response.errorBody() != null) {
				try {
					// Hands subscribers the server's error fields in the normal response type;
					// text that cannot be parsed is swallowed and null returned.
					return new Gson().fromJson(response.errorBody().string(), ResponseMTStatusForPlayer.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseMTStatusForPlayer responseMatchStatusForPlayer) {
		// Only deliver the result if the task was not cancelled.
		if (!isCancelled()) {
			// Uses post, not postSticky, so a subscriber not registered at this moment misses the
			// result; the range, type and player id let it tell which query this answers.
			EventBus.getDefault().post(new EventOnGetMTStatusForPlayerEnd(responseMatchStatusForPlayer, start, end, activityType, playerId));
		}
	}

	public GetMTStatusForPlayerTask(String apiKey, String start, String end, String activityType, Long playerId) {
		this.apiKey = apiKey;
		this.start = start;
		this.end = end;
		this.activityType = activityType;
		this.playerId = playerId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
