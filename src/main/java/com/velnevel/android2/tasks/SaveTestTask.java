/*
 * Uploads one completed stat as a JSON file. doInBackground wraps the stat in a one-item
 * StatInfoToSave and serializes it with Gson. It writes the JSON to the app-private file named
 * "file", then posts that file in a multipart importPlayers request with the API key and team id.
 * It returns the success body, the parsed error body, or null when input is missing or any step
 * fails. onPostExecute posts that value with the original stat as a sticky EventOnSaveTestEnd, so
 * a receiver must check isSuccess, not just non-null, to tell the outcomes apart.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.AppContext;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.StatInfoToSave;
import com.velnevel.android2.model.StatToSave;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnSaveTestEnd;
import com.velnevel.android2.network.responses.ResponseBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SaveTestTask extends AsyncTask<Void, Void, ResponseBase> {

	private final String apiKey;
	private final Long teamId;
	private final CompletedStat stat;

	private void logDebug(String msg) {
		if (BuildConfig.DEBUG && msg != null) {
			Log.e("SaveTestTask", msg);
		}
	}
	
    public SaveTestTask(String apiKey, Long teamId, CompletedStat stat) {
    	this.apiKey = apiKey;
    	this.teamId = teamId;
    	this.stat = stat;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
	protected ResponseBase doInBackground(Void... params) {
		// A missing key, team or stat skips all file and network work, and the event then carries
		// a null response.
		if (apiKey == null || teamId == null || stat == null) {
			return null;
		}
		final String statStr;
        ArrayList<StatToSave> statsToSave = new ArrayList<StatToSave>();
		// The server payload is a list even though this task always sends exactly one stat.
		statsToSave.add(new StatToSave(stat));
        StatInfoToSave statInfoToSave = new StatInfoToSave();
        statInfoToSave.setStats(statsToSave);
		try {
			Gson gson = new Gson();
			statStr = gson.toJson(statInfoToSave, StatInfoToSave.class);
		}
		catch (Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
			return null;
		}

		// Serialize this as a file
		// First, delete previous file (if any)
		AppContext.getInstance().deleteFile("file");
		File file = null;
		try {
			file = new File(AppContext.getInstance().getFilesDir(), "file");
			// Creates the files directory if it is missing, so createNewFile below does not fail
			// for want of a parent.
			file.getParentFile().mkdirs();
			file.createNewFile();
			// The write happens only when the file exists; a failed write ends the task, so no
			// empty or partial file is uploaded.
			if (file.exists()) {
				logDebug("File path=" + file.getPath());
				logDebug("File absolutePath=" + file.getAbsolutePath());
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(statStr.getBytes());
				}
			}
			else {
				logDebug("File does not exist");
			}
		}
		catch (Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
			return null;
		}
		
		// Reached with no file when creation did not produce one above; nothing is uploaded then.
		if (file == null || !file.exists()) {
			return null;
		}
		
		logDebug("Team id=" + Long.toString(teamId));
		logDebug("File content=" + statStr);
		
		// create RequestBody instances (multipart/form-data)
		final String mediaTypeMultipartFormData = "multipart/form-data";
		// The API key and team id are sent as plain form parts, separate from the file.
		RequestBody apiKeyPart = RequestBody.create(MediaType.parse(mediaTypeMultipartFormData), apiKey);
		RequestBody id = RequestBody.create(MediaType.parse(mediaTypeMultipartFormData), Long.toString(teamId));
		// OkHttp reads the file's bytes when the request is written during execute, so the file
		// must stay in place until the call finishes.
		RequestBody fileBody = RequestBody.create(MediaType.parse(mediaTypeMultipartFormData), file);
		
		// MultipartBody.Part is used to send also the actual file name
		MultipartBody.Part fileMultipart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
		
		// finally, execute the request
		ApiManager.cancelCallbacks("REQUEST_TAG_SAVE_TEST");
		Call<ResponseBase> call = ApiManager.getService().importPlayers(id, apiKeyPart, fileMultipart);
		Response<ResponseBase> result = null;
		try {
			result = call.execute();
		}
		catch (Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
		}
		// A refusal also reaches the event as a non-null ResponseBase, because the error body of a
		// non-2xx reply is parsed into the same type.
		if (result != null && result.body() != null && result.body().isSuccess()) {
			logDebug("onResponseGot() REQUEST_TAG_SAVE_TEST success");
			return result.body();
		}
		else {
			logDebug("onResponseGot() REQUEST_TAG_SAVE_TEST not success; statusCode=" + (result != null ? result.code() : "null"));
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
			// Reached on a network exception, on a 2xx reply flagged unsuccessful, or on an error
			// body that does not parse.
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(ResponseBase response) {
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnSaveTestEnd(response, stat));
	}
	
}
