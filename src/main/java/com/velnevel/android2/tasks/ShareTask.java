/*
 * Creates a share on a background thread. After the input check, doInBackground sends apiKey,
 * object, target, recipients, password and validUntil in one synchronous createShare call. The
 * resulting ResponseBase is the success body, the server's parsed error body, or null.
 * onPostExecute posts it unchanged as a sticky EventOnShareEnd, so receivers tell a refusal from
 * success by isSuccess.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnShareEnd;
import com.velnevel.android2.network.responses.ResponseBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shares an object with the recipients, then posts EventOnShareEnd with the
 * result.
 */
public class ShareTask extends AsyncTask<Void, Void, ResponseBase> {
	
	private final String apiKey;
	private final String object;
	private final Long target;
	private final String password;
	private final String validUntil;
	/**
	 * The caller's list is kept rather than a copy and is passed to the request as given.
	 */
	private final ArrayList recipients;

	private void logDebug(String msg) {
		if (BuildConfig.DEBUG && msg != null) {
			Log.e("ShareTask", msg);
		}
	}
	
    public ShareTask(String apiKey, String object, Long target, String password, String validUntil, ArrayList recipients) {
    	this.apiKey = apiKey;
    	this.object = object;
    	this.target = target;
    	this.password = password;
    	this.validUntil = validUntil;
    	this.recipients = recipients;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
	protected ResponseBase doInBackground(Void... params) {
		// Empty strings and an empty selection are rejected along with nulls; password and validUntil
		// may be null.
		if (apiKey == null || apiKey.length() == 0 || object == null || object.length() == 0 || target == null
                || recipients == null || recipients.size() == 0) {
			return null;
		}

		ApiManager.cancelCallbacks("REQUEST_TAG_SHARE");
		final Call<ResponseBase> call = ApiManager.getService().createShare(apiKey, object, target, recipients, password, validUntil);
		Response<ResponseBase> result = null;
		try {
			// An I/O error leaves result null, which ends in a null response for the event.
			result = call.execute();
		}
		catch (Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
		}
		if (result != null && result.body() != null && result.body().isSuccess()) {
			logDebug("onResponseGot() REQUEST_TAG_SHARE success");
			return result.body();
		}
		else {
			logDebug("onResponseGot() REQUEST_TAG_SHARE not success; statusCode=" + (result != null ? result.code() : "null"));
			// Only non-2xx replies have an error body in Retrofit, so a 2xx marked unsuccessful
			// goes straight to the null return.
			if (result != null && result.errorBody() != null) {
				try {
					Gson gson = new Gson();
					return gson.fromJson(result.errorBody().string(), ResponseBase.class);
				}
				catch (Exception e) {
					if (BuildConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(ResponseBase response) {
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnShareEnd(response));
	}
	
}
