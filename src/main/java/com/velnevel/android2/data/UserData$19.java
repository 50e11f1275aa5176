package com.velnevel.android2.data;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponsePlayerStatRecords;
import com.velnevel.android2.network.responses.ResponseStatRecords;
import com.velnevel.android2.network.responses.ResponseStats;
import com.velnevel.android2.prefs.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the stats response, then fetches records for every stat and notifies the listener in the
 * reference once all have answered.
 */
class UserData$19 extends CancelableCallback<ResponseStats> {
    final UserData this$0;
    final WeakReference reference;
    
    @Override
    public void handleFailure(Call call, Throwable throwable) {
        if ((BuildConfig.IS_DEBUG) && (throwable != null)) {
            throwable.printStackTrace();
        }
        UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
        UserData.notifyCompletedStats(this.this$0, this.reference);
    }
    
    @Override
    public void handleResponse(Call call, Response response) {
        // A missing response or body counts as a failure but still completes the notification.
        if ((response == null) || (response.body() == null)) {
            String message = "onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode="
                    + (response != null ? response.code() : "null");
            UserData.logMessage(message);
            UserData.notifyCompletedStats(this.this$0, this.reference);
            return;
        }
        UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STATS success");
        if (((ResponseStats)response.body()).isSuccess()) {
            if ((((ResponseStats)response.body()).getStats() != null) && (((ResponseStats)response.body()).getStats().size() > 0)) {
                UserData.setStats(this.this$0, ((ResponseStats)response.body()).getStats());
                UserData.setStatsLoaded(this.this$0, true);
                // Without any items there are no records to fetch, so control falls through to an
                // immediate notification.
                if (UserData.getMatchTypes2(this.this$0).size() > 0) {
                    for (Stat stat : UserData.getMatchTypes2(this.this$0)) {
                        if (stat.getId() != null) {
                            // Each stat starts unanswered. Keys already in the map keep their old
                            // flag unless reset here.
                            UserData.getStatLoadedFlags(this.this$0).put(stat.getId(), Boolean.valueOf(false));
                        }
                    }
                    // Pending record requests from an earlier run are cancelled first so their
                    // answers cannot mark flags of this run.
                    ApiManager.cancelCallbacks("REQUEST_TAG_GET_STAT_RECORDS");
                    // One records request per flagged stat; each answer sets its flag and checks
                    // whether all are done.
                    for (Map.Entry<Long, Boolean> entry : UserData.getStatLoadedFlags(this.this$0).entrySet()) {
                        final Long statId = entry.getKey();
                        ApiManager.getService().getStatRecords(entry.getKey(), User.getInstance(UserData.getContext(this.this$0)).getToken()).enqueue(new CancelableCallback<ResponseStatRecords>() {
                            @Override
                            public void handleFailure(Call call, Throwable throwable) {
                                if ((BuildConfig.IS_DEBUG) && (throwable != null)) {
                                    throwable.printStackTrace();
                                }
                                UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                                // A failed request still counts as answered so the completion
                                // check can reach true.
                                UserData.getStatLoadedFlags(UserData$19.this.this$0).put(statId, Boolean.valueOf(true));
                                // The listener is notified once the records of every stat have been answered
                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> loadedEntry : UserData.getStatLoadedFlags(UserData$19.this.this$0).entrySet()) {
                                    if (!loadedEntry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                if (allLoaded) {
                                    UserData.notifyCompletedStats(UserData$19.this.this$0, UserData$19.this.reference);
                                }
                            }

                            @Override
                            public void handleResponse(Call call, Response response) {
                                if ((response == null) || (response.body() == null))
                                {
                                    String message = "onResponseGot() REQUEST_TAG_GET_STAT_RECORDS not success; statusCode="
                                            + (response != null ? response.code() : "null");
                                    UserData.logMessage(message);
                                }
                                else
                                {
                                    UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS success");
                                    if (((ResponseStatRecords)response.body()).isSuccess()) {
                                        if ((((ResponseStatRecords)response.body()).getPlayersStatRecords() != null) && (((ResponseStatRecords)response.body()).getPlayersStatRecords().size() > 0)) {
                                            // Per-player records are stored under the stat id. The
                                            // block below may overwrite them when top-level
                                            // results are present.
                                            UserData.getStatRecords(UserData$19.this.this$0).put(statId, ((ResponseStatRecords)response.body()).getPlayersStatRecords());
                                        }
                                        // Top-level results are wrapped into a one-element list so
                                        // they share the per-player storage shape.
                                        if ((((ResponseStatRecords) response.body()).getRecords() != null) || (((ResponseStatRecords) response.body()).getCurrentResult() != null) || (((ResponseStatRecords) response.body()).getBestResult() != null) || (((ResponseStatRecords) response.body()).getPreviousResult() != null)) {
                                            ArrayList records = new ArrayList();
                                            ResponsePlayerStatRecords playerStatRecords = new ResponsePlayerStatRecords();
                                            playerStatRecords.setBestResult(((ResponseStatRecords)response.body()).getBestResult());
                                            playerStatRecords.setPreviousResult(((ResponseStatRecords)response.body()).getPreviousResult());
                                            playerStatRecords.setCurrentResult(((ResponseStatRecords)response.body()).getCurrentResult());
                                            playerStatRecords.setRecords(((ResponseStatRecords)response.body()).getRecords());
                                            records.add(playerStatRecords);
                                            UserData.getStatRecords(UserData$19.this.this$0).put(statId, records);
                                        }
                                    }
                                    else
                                    {
                                        UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                                    }
                                }
                                // Set on every path, including errors, so one bad stat cannot
                                // block notification.
                                UserData.getStatLoadedFlags(UserData$19.this.this$0).put(statId, Boolean.valueOf(true));
                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> loadedEntry : UserData.getStatLoadedFlags(UserData$19.this.this$0).entrySet()) {
                                    if (!loadedEntry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                // Every callback that finds all flags true notifies, so the last
                                // answer triggers the call. Answers arriving together could notify
                                // more than once.
                                if (allLoaded) {
                                    UserData.notifyCompletedStats(UserData$19.this.this$0, UserData$19.this.reference);
                                }
                            }
                        });
                    }
                    // The notification is left to the record callbacks; notifying here would fire
                    // before records arrive.
                    return;
                }
            }
        }
        else {
            UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
        }
        // Reached on an unsuccessful body, empty stats or no items; notifies with whatever is
        // already stored.
        UserData.notifyCompletedStats(this.this$0, this.reference);
    }
    
    UserData$19(UserData userData, WeakReference reference)
    {
        this.this$0 = userData;
        this.reference = reference;
    }
}
