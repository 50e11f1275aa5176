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
 * Player-scoped variant: same stats and records flow, but completion passes the player, label,
 * token, flag and match id through to the player notification.
 */
class UserData$20
  extends CancelableCallback<ResponseStats>
{
  final UserData this$0;
  final Long playerId;
  final String label;
  final String token;
  final boolean flag;
  final Long matchId;
  final WeakReference reference;

  UserData$20(UserData userData, Long playerId, String label, String token, boolean flag, Long matchId, WeakReference reference)
  {
    this.this$0 = userData;
    this.playerId = playerId;
    this.label = label;
    this.token = token;
    this.flag = flag;
    this.matchId = matchId;
    this.reference = reference;
  }
  
  @Override
  public void handleFailure(Call call, Throwable throwable)
  {
    if ((BuildConfig.IS_DEBUG) && (throwable != null)) {
      throwable.printStackTrace();
    }
    UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
    // Failure still completes so the player listener is always called.
    UserData.notifyCompletedStatsForPlayer(this.this$0, this.playerId, this.label, this.token, this.flag, this.matchId, this.reference);
  }
  
  @Override
  public void handleResponse(Call call, Response response)
  {
    String message;
    if ((response != null) && (response.body() != null))
    {
      UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STATS success");
      if (((ResponseStats)response.body()).isSuccess())
      {
        if ((((ResponseStats)response.body()).getStats() != null) && (((ResponseStats)response.body()).getStats().size() > 0))
        {
          UserData.setStats(this.this$0, ((ResponseStats)response.body()).getStats());
          UserData.setStatsLoaded(this.this$0, true);
          // An empty set skips record loading and notifies immediately below.
          if (UserData.getMatchTypes2(this.this$0).size() > 0)
          {
            for (Stat stat : UserData.getMatchTypes2(this.this$0))
            {
              if (stat.getId() != null) {
                UserData.getStatLoadedFlags(this.this$0).put(stat.getId(), Boolean.valueOf(false));
              }
            }
            // Cancels earlier records requests under the shared tag, including ones started by the
            // non-player variant.
            ApiManager.cancelCallbacks("REQUEST_TAG_GET_STAT_RECORDS");
            for (Map.Entry<Long, Boolean> entry : UserData.getStatLoadedFlags(this.this$0).entrySet())
            {
              final Long statId = entry.getKey();
              ApiManager.getService().getStatRecords(entry.getKey(), User.getInstance(UserData.getContext(this.this$0)).getToken()).enqueue(new CancelableCallback<ResponseStatRecords>()
              {
                @Override
                public void handleFailure(Call call, Throwable throwable)
                {
                  if ((BuildConfig.IS_DEBUG) && (throwable != null)) {
                    throwable.printStackTrace();
                  }
                  UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                  // Failure marks the stat answered so completion can still be reached.
                  UserData.getStatLoadedFlags(UserData$20.this.this$0).put(statId, Boolean.valueOf(true));
                  // The listener is notified once the records of every stat have been answered
                  boolean allLoaded = true;
                  for (Map.Entry<Long, Boolean> loadedEntry : UserData.getStatLoadedFlags(UserData$20.this.this$0).entrySet())
                  {
                    if (!loadedEntry.getValue()) {
                      allLoaded = false;
                    }
                  }
                  if (allLoaded) {
                    UserData.notifyCompletedStatsForPlayer(UserData$20.this.this$0, UserData$20.this.playerId, UserData$20.this.label, UserData$20.this.token, UserData$20.this.flag, UserData$20.this.matchId, UserData$20.this.reference);
                  }
                }
                
                @Override
                public void handleResponse(Call call, Response response)
                {
                  if ((response == null) || (response.body() == null))
                  {
                    String message = "onResponseGot() REQUEST_TAG_GET_STAT_RECORDS not success; statusCode="
                        + (response != null ? response.code() : "null");
                    UserData.logMessage(message);
                  }
                  else
                  {
                    UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS success");
                    if (((ResponseStatRecords)response.body()).isSuccess())
                    {
                      if ((((ResponseStatRecords)response.body()).getPlayersStatRecords() != null) && (((ResponseStatRecords)response.body()).getPlayersStatRecords().size() > 0)) {
                        UserData.getStatRecords(UserData$20.this.this$0).put(statId, ((ResponseStatRecords)response.body()).getPlayersStatRecords());
                      }
                      // Top-level results replace any per-player list just stored for this stat.
                      if ((((ResponseStatRecords)response.body()).getRecords() != null) || (((ResponseStatRecords)response.body()).getCurrentResult() != null) || (((ResponseStatRecords)response.body()).getBestResult() != null) || (((ResponseStatRecords)response.body()).getPreviousResult() != null))
                      {
                        ArrayList records = new ArrayList();
                        ResponsePlayerStatRecords playerStatRecords = new ResponsePlayerStatRecords();
                        playerStatRecords.setBestResult(((ResponseStatRecords)response.body()).getBestResult());
                        playerStatRecords.setPreviousResult(((ResponseStatRecords)response.body()).getPreviousResult());
                        playerStatRecords.setCurrentResult(((ResponseStatRecords)response.body()).getCurrentResult());
                        playerStatRecords.setRecords(((ResponseStatRecords)response.body()).getRecords());
                        records.add(playerStatRecords);
                        UserData.getStatRecords(UserData$20.this.this$0).put(statId, records);
                      }
                    }
                    else
                    {
                      UserData.logMessage("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                    }
                  }
                  // Marked answered on every path so completion cannot stall.
                  UserData.getStatLoadedFlags(UserData$20.this.this$0).put(statId, Boolean.valueOf(true));
                  boolean allLoaded = true;
                  for (Map.Entry<Long, Boolean> loadedEntry : UserData.getStatLoadedFlags(UserData$20.this.this$0).entrySet())
                  {
                    if (!loadedEntry.getValue()) {
                      allLoaded = false;
                    }
                  }
                  // The last answer to arrive triggers the notification.
                  if (allLoaded) {
                    UserData.notifyCompletedStatsForPlayer(UserData$20.this.this$0, UserData$20.this.playerId, UserData$20.this.label, UserData$20.this.token, UserData$20.this.flag, UserData$20.this.matchId, UserData$20.this.reference);
                  }
                }
              });
            }
            // The notification is left to the record callbacks.
            return;
          }
          UserData.notifyCompletedStatsForPlayer(this.this$0, this.playerId, this.label, this.token, this.flag, this.matchId, this.reference);
          return;
        }
        UserData.notifyCompletedStatsForPlayer(this.this$0, this.playerId, this.label, this.token, this.flag, this.matchId, this.reference);
        return;
      }
      // An unsuccessful body falls through to the shared log-and-notify below.
      message = "onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error";
    }
    else
    {
      message = "onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode="
          + (response != null ? response.code() : "null");
    }
    UserData.logMessage(message);
    UserData.notifyCompletedStatsForPlayer(this.this$0, this.playerId, this.label, this.token, this.flag, this.matchId, this.reference);
  }
}
