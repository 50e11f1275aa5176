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
 * Shares the selected items with a recipient for a team, then posts EventOnShareEnd with the
 * result.
 */
public class ShareTask extends AsyncTask<Void, Void, ResponseBase> {
	
	private final String tagKey;
	private final String recipient;
	private final Long teamId;
	private final String note;
	private final String sharedLink;
	private final ArrayList selectedIds;

	private void logDebug(String msg) {
		if (BuildConfig.DEBUG && msg != null) {
			Log.e("ShareTask", msg);
		}
	}
	
    public ShareTask(String tagKey, String recipient, Long teamId, String note, String sharedLink, ArrayList selectedIds) {
    	this.tagKey = tagKey;
    	this.recipient = recipient;
    	this.teamId = teamId;
    	this.note = note;
    	this.sharedLink = sharedLink;
    	this.selectedIds = selectedIds;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
	protected ResponseBase doInBackground(Void... params) {
		// Empty strings and an empty selection are rejected along with nulls; note and sharedLink
		// may be null.
		if (tagKey == null || tagKey.length() == 0 || recipient == null || recipient.length() == 0 || teamId == null
                || selectedIds == null || selectedIds.size() == 0) {
			return null;
		}

		ApiManager.cancelCallbacks("REQUEST_TAG_SHARE");
		final Call<ResponseBase> tmp = ApiManager.getService().createShare(tagKey, recipient, teamId, selectedIds, note, sharedLink);
		Response<ResponseBase> result = null;
		try {
			result = tmp.execute();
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
			// An unsuccessful response is parsed from the error body where possible, so the event
			// may carry a non-success ResponseBase.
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
