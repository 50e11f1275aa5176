/*
 * Builds one match's save payload on a background thread and uploads it with a synchronous
 * Retrofit call. doInBackground filters the held actions and players, asks ballPossession to
 * calculate up to currentSecond, wraps all three in MatchInfoToSave and executes saveTagging. On
 * success it leaves the server's reply in taggedActionsResponse; on refusal it leaves the parsed
 * error body in baseResponse. onPostExecute then turns the Boolean result and those two fields
 * into the end event. The task stores the caller's lists and possession object rather than copies,
 * so it reads them as they are when doInBackground runs.
 */
package com.velnevel.android2.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.ActionToSave;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.MatchInfoToSave;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerToSave;
import com.velnevel.android2.model.Possession;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.events.EventOnSaveTaggingEnd;
import com.velnevel.android2.network.requests.RequestSaveTagging;
import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.network.responses.ResponseTaggedActions;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the tagged actions, players and ball possession of one match in a single
 * request, then posts EventOnSaveTaggingEnd on the main thread.
 */
public class SaveTaggingTask extends AsyncTask<Void, Void, Boolean> {
	
	private final String apiKey;
	private final Long matchId;
	private final ArrayList actions;
	private final ArrayList players;
	private final BallPossession ballPossession;
	private final Long currentSecond;
	private final boolean fromQrCode;
	/**
	 * Filled only on a failed save whose error body parses. It stays null on success, on missing
	 * input and on a network exception.
	 */
	private ResponseBase baseResponse = null;
	/**
	 * Set only when the call returned a body marked successful. Together with baseResponse, it
	 * carries results from doInBackground to onPostExecute.
	 */
	private ResponseTaggedActions taggedActionsResponse = null;
	
	private void logDebug(String msg) {
		if (BuildConfig.DEBUG && msg != null) {
			Log.e("SaveTaggingTask", msg);
		}
	}

    public SaveTaggingTask(String apiKey, Long matchId, ArrayList actions, ArrayList players, BallPossession ballPossession, Long currentSecond, boolean fromQrCode) {
    	this.apiKey = apiKey;
    	this.matchId = matchId;
    	this.actions = actions;
    	this.players = players;
    	this.ballPossession = ballPossession;
		this.currentSecond = currentSecond;
		this.fromQrCode = fromQrCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Without a key or a match there is nothing to send, so returning null makes onPostExecute
		// report failure with both response fields null.
		if (apiKey == null || matchId == null) {
			return null;
		}

        ArrayList<ActionToSave> actionsToSave = new ArrayList<ActionToSave>();
        if (actions != null) {
            // Each element is cast to Action, so the list must hold only Action objects. For
            // example, three actions with fromServer 0, 1 and 0 send two.
            for (Iterator it = actions.iterator(); it.hasNext(); ) {
                Action action = (Action) it.next();
                if (action.getFromServer() == 0) {
                    // Only actions not yet on the server (fromServer == 0) are saved
					actionsToSave.add(new ActionToSave(action));
                    logDebug("Adding tagged action because fromServer==0");
                }
                else {
                    logDebug("Skipping tagged action because fromServer==1");
                }
            }
        }

        ArrayList<PlayerToSave> playersToSave = new ArrayList<PlayerToSave>();
        if (players != null) {
            for (Iterator it = players.iterator(); it.hasNext(); ) {
                Player player = (Player) it.next();
                // Players without an id are left out of the payload.
                if (player.getId() != null) {
					playersToSave.add(new PlayerToSave(player));
                }
            }
        }

        if (ballPossession != null) {
            // This runs before the possession getters are read below, with the second handed to
            // the constructor.
            ballPossession.calculateBallPossessions(currentSecond);
        }

        MatchInfoToSave matchInfoToSave = new MatchInfoToSave();
        matchInfoToSave.setActions(actionsToSave);
        matchInfoToSave.setPlayers(playersToSave);
        // An empty Possession is still attached when there is no ballPossession, so the payload
        // always carries a possession object.
        Possession possession = new Possession();
        if (ballPossession != null) {
            possession.setTeam(ballPossession.getTeamPossession());
            possession.setOpposingTeam(ballPossession.getOpposingTeamPossession());
        }
        matchInfoToSave.setPossession(possession);

		ApiManager.cancelCallbacks("REQUEST_TAG_SAVE_TAGGING");
		String method = null;
		// The method field stays null unless the save comes from a QR code scan.
		if (fromQrCode) {
			method = "qr";
		}
		final Call<ResponseTaggedActions> call = ApiManager.getService().saveTagging(matchId, new RequestSaveTagging(apiKey, matchInfoToSave, 1, method));
		Response<ResponseTaggedActions> result = null;
		try {
			// execute blocks this background thread until the reply arrives. An I/O error leaves
			// result null and falls into the failure branch below.
			result = call.execute();
		}
		catch (final Exception e) {
			if (BuildConfig.DEBUG) {
				e.printStackTrace();
			}
		}
		// Retrofit gives a body only for 2xx replies. A 2xx whose body says not successful is also
		// a failure, but its errorBody is null, so baseResponse stays null.
		if (result != null && result.body() != null && result.body().isSuccess()) {
			logDebug("onResponseGot() REQUEST_TAG_SAVE_TAGGING success");
			taggedActionsResponse = result.body();
			return true;
		}
		else {
			logDebug("onResponseGot() REQUEST_TAG_SAVE_TAGGING not success; statusCode=" + (result != null ? result.code() : "null"));
			// A refused save carries the server's errors in the error body.
			if (result != null && result.errorBody() != null) {
				try {
					baseResponse = new Gson().fromJson(result.errorBody().string(), ResponseBase.class);
				} catch (final Exception e) {
					if (BuildConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean response) {
		// Success only when the actions were saved; a failed, refused or skipped save goes with the
		// server's errors in baseResponse, or with none.
		// Sticky, so a screen paused meanwhile gets it when it registers again.
		EventBus.getDefault().postSticky(new EventOnSaveTaggingEnd(Boolean.TRUE.equals(response), baseResponse, taggedActionsResponse));
	}
	
}
