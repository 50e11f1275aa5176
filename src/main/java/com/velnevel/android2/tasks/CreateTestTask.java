package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnCreateTestEnd;
import com.velnevel.android2.network.requests.RequestCreateTest;
import com.velnevel.android2.network.responses.ResponseCreateTest;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one create-test request in the background and posts EventOnCreateTestEnd with the result
 * or null.
 */
public class CreateTestTask extends AsyncTask<Void, Void, ResponseCreateTest> {
	private final String apiKey;
	private final String name;
	private final Integer type;

	private void logMessage(String message) {
		if (BuildConfig.DEBUG && message != null) {
			Log.e("CreateTestTask", message);
		}
	}

	@Override
	protected ResponseCreateTest doInBackground(Void... voids) {
		// All three fields are required; type is boxed, so null is caught here rather than
		// while unboxing.
		if (apiKey == null || name == null || type == null) {
			return null;
		}

		// Drops any pending call under this tag before issuing a new one.
		ApiManager.cancelCallbacks("REQUEST_TAG_CREATE_TEST");

		Call<ResponseCreateTest> callback = ApiManager.getService().createTest(new RequestCreateTest(apiKey, name, type));
		Response<ResponseCreateTest> response = null;
		try {
			response = callback.execute();
		} catch (Exception e) {
			if (BuildConfig.DEBUG) e.printStackTrace();
		}
		if (response != null && response.body() != null && response.body().isSuccess()) {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_TEST success");
			return response.body();
		} else {
			logMessage("onResponseGot() REQUEST_TAG_CREATE_TEST not success; statusCode=" + (response != null ? response.code() : "null"));
			// Error bodies are parsed into the response type; if reading or parsing throws, null
			// is returned.
			if (response != null && response.errorBody() != null) {
				// Parse the error body into the response type
				try {
					return new Gson().fromJson(response.errorBody().string(), ResponseCreateTest.class);
				} catch (Exception e) {
					if (BuildConfig.DEBUG) e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseCreateTest responseCreateTest) {
		// Posted unconditionally, including for a null result and after cancellation.
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnCreateTestEnd(responseCreateTest));
	}


	public CreateTestTask(String apiKey, String name, Integer type) {
		this.apiKey = apiKey;
		this.name = name;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
