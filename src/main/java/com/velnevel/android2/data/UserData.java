/*
 * Holds the app's account data in one shared instance. On creation or refresh it resets every list
 * and flag and sends a batch of Retrofit requests for matches, actions, players, trainings,
 * analyses, player statuses, teams, positions, match types, shares and the manager id; a
 * player-role account sends only the players and shares requests. Once both matches and trainings
 * are in, it reads per-match tagged actions, ball possessions, match times and player statuses
 * from the local database. Every initial-load callback sets its finished flag and calls
 * checkResult, which counts seventeen flags for progress and notifies the registered client once
 * when all are set. The manager id then drives a Firestore lookup of the player registration type,
 * while stats, stat records and per-match player statuses are fetched on demand for weakly held
 * listeners.
 */
package com.velnevel.android2.data;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.configuration.Configuration;
import com.velnevel.android2.database.DatabaseHandler;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.Analysis;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.MatchInfoToSave;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.model.MatchType;
import com.velnevel.android2.model.Player;
import com.velnevel.android2.model.PlayerPosition;
import com.velnevel.android2.model.PlayerRegistrationType;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.model.PlayerStatusForMatch;
import com.velnevel.android2.model.PlayerStatusToSave;
import com.velnevel.android2.model.PlayerToSave;
import com.velnevel.android2.model.Possession;
import com.velnevel.android2.model.Share;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.requests.RequestSaveTagging;
import com.velnevel.android2.network.responses.ResponseActions;
import com.velnevel.android2.network.responses.ResponseAnalyses;
import com.velnevel.android2.network.responses.ResponseManagerId;
import com.velnevel.android2.network.responses.ResponseMatchTypes;
import com.velnevel.android2.network.responses.ResponseMatches;
import com.velnevel.android2.network.responses.ResponsePlayerPositions;
import com.velnevel.android2.network.responses.ResponsePlayerStatRecords;
import com.velnevel.android2.network.responses.ResponseStatRecords;
import com.velnevel.android2.network.responses.ResponsePlayerStatuses;
import com.velnevel.android2.network.responses.ResponsePlayers;
import com.velnevel.android2.network.responses.ResponsePlayersStatusesForMatch;
import com.velnevel.android2.network.responses.ResponseRecord;
import com.velnevel.android2.network.responses.ResponseShares;
import com.velnevel.android2.network.responses.ResponseStats;
import com.velnevel.android2.network.responses.ResponseTaggedActions;
import com.velnevel.android2.network.responses.ResponseTeams;
import com.velnevel.android2.network.responses.ResponseTrainings;
import com.velnevel.android2.prefs.User;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance serves the whole process. Initial-load data is written by the Retrofit and
 * Firestore callbacks and read by the getters. The save methods write the in-memory maps and the
 * DatabaseHandler tables. The push methods send statuses to the server without touching local
 * state.
 */
public class UserData {

    private static final String TAG = "UserData";

    /**
     * Created lazily by getInstance and replaced by getInstanceReset with reset true; both of
     * those methods are synchronized on the class.
     */
    private static UserData instance; // singleton

    /**
     * The context from the first getInstance call, or from the latest reset; it is used for User,
     * for every DatabaseHandler and for the API key sent with each request.
     */
    private final Context context;

    /**
     * Number of the seventeen load flags that were set at the last checkResult, from 0 to 17;
     * getFinishedCount exposes it for progress display.
     */
    private int finishedCount = 0;

    /**
     * Gets onUserDataProgress and onUserDataLoaded from checkResult. It is held strongly, unlike
     * the listeners of the on-demand methods, and stays until clearClient or setClient replaces
     * it.
     */
    private IUserDataClient client = null;

    /**
     * Set once onUserDataLoaded has been sent, so later checkResult calls in the same load cycle
     * do not send it again; initializeValues clears it for the next cycle.
     */
    private boolean clientNotified = false;

    // all data loaded
    private boolean allLoaded;

    /**
     * Set by any failed, bodiless or unsuccessful initial-load request, by a failed registration
     * type lookup and by a missing manager id. It is passed to onUserDataLoaded and is cleared
     * only by initializeValues.
     */
    private boolean registrationError;

    /**
     * Registration type read from Firestore. It stays MANUAL unless the lookup finds a forced
     * field, and getPlayerRegistrationType can override it with the Configuration switches.
     */
    private PlayerRegistrationType registrationType = PlayerRegistrationType.MANUAL;

    /**
     * Computed in initializeValues. When true, loadData sends only the players and shares requests
     * and marks every other initial-load step finished at once.
     */
    private boolean isPlayerRole;

    //lists

    private List<MatchTraining> matches;
    /**
     * Each finished flag here means the step has ended, whether it succeeded or not. It does not
     * mean that data arrived; an error leaves the empty list from initializeValues in place.
     */
    private boolean matchesFinished;
    /**
     * Top-level actions, each with nested children. getAllActions flattens them, and getOwnActions
     * and getOpponentActions filter the top level by the isOpponent flag and the user's enabled
     * tags.
     */
    private List<Action> actions;
    private boolean actionsFinished;

    /**
     * Server players. The getters hand out the results of copy() on these and merge in
     * createdPlayers.
     */
    private List<Player> players;
    private boolean playersFinished;

    /**
     * Server trainings, kept in the same MatchTraining form as matches; getTrainings sorts this
     * list in place, newest first.
     */
    private List<MatchTraining> trainings;
    private boolean trainingsFinished;

    /**
     * Stats have no finished flag. They are not part of the initial load and are fetched on demand
     * by getStats, getStatById and the completed stats methods.
     */
    private List<Stat> stats;

    /**
     * Analyses whose video lists are sorted by ascending order as the response arrives.
     */
    private List<Analysis> analyses;
    private boolean analysesFinished;

    /**
     * Statuses a player can have in a match; getPlayerStatusesInMatches returns a new list holding
     * the same status objects.
     */
    private List<PlayerStatus> playerStatusesInMatches;
    private boolean playerStatusesInMatchesFinished;

    /**
     * Statuses a player can have in a training; the getter returns a new list, as for matches.
     */
    private List<PlayerStatus> playerStatusesInTrainings;
    private boolean playerStatusesInTrainingsFinished;

    /**
     * Server teams; getTeams and getTeamById append createdTeams after these.
     */
    private List<Team> teams;
    private boolean teamsFinished;

    /**
     * Positions looked up by id in getPlayerPositionById and copied into a new list by
     * getPlayerPositions.
     */
    private List<PlayerPosition> playerPositions;
    private boolean playerPositionsFinished;

    /**
     * Per stat id, the per-player record lists returned by getStatRecords. saveCompletedStat
     * changes record values inside these lists in place, and the deliver methods flatten them into
     * CompletedStat entries.
     */
    private Map<Long, List<ResponsePlayerStatRecords>> statRecords;

    /**
     * Match types that getMatchTypes splits by their category, "match" or "practice".
     */
    private List<MatchType> matchTypes;
    private boolean matchTypesFinished;

    /**
     * Kept sorted by descending id when received. removeShare edits this list in place, and
     * setShares replaces it without sorting.
     */
    private List<Share> shares;
    private boolean sharesFinished;

    /**
     * Null until the manager id request returns one; loadPlayerRegistrationType needs it to name
     * the Firestore document.
     */
    private Long managerId;
    private boolean managerIdFinished;

    /**
     * Set by every path of loadPlayerRegistrationType, and directly by loadData for a player-role
     * account.
     */
    private boolean registrationTypeFinished;

    //local statuses for match or training
    private Map<Long, ArrayList<PlayerStatusToSave>> localPlayerStatuses;
    /**
     * The map above is keyed by match or training id. It is filled from the database after the
     * load, replaced per id with server statuses by handlePlayerStatusesForMatchResponse, and
     * edited by the two save methods.
     */
    private boolean localPlayerStatusesFinished;

    /**
     * Ball possession data per match or training id, filled from the database after the load and
     * by saveBallPossessionsForMatch.
     */
    private Map<Long, BallPossession> localBallPossessions;
    private boolean localBallPossessionsFinished;

    /**
     * Time in milliseconds per match or training id, filled from the database and by
     * saveMatchTimeForMatchMs; getMatchTimeForMatchMs returns 0 for ids that are missing here.
     */
    private Map<Long, Long> matchTimes;
    private boolean localMatchTimesFinished;

    /**
     * Values are raw lists of tagged actions per match or training id. getTaggedActionsForMatch
     * sorts them in place as Action by tag time.
     */
    private Map<Long, ArrayList> taggedActions;
    private boolean localActionsFinished;

    /**
     * Teams added in memory by addCreatedTeam. They are not written anywhere by this class, and
     * initializeValues drops them.
     */
    private List<Team> createdTeams;
    /**
     * Players added in memory by addCreatedPlayer. They are merged after the server players by
     * every player getter and dropped by initializeValues.
     */
    private List<Player> createdPlayers;
    /**
     * Stats added in memory by addCreatedStat. deliverStats and deliverStatById append them after
     * the server stats.
     */
    private List<Stat> createdStats;

    /**
     * Ids whose server player statuses have been fetched, whether the request succeeded or failed.
     * An id here keeps later per-match status calls off the network until initializeValues empties
     * the map.
     */
    private Map<Long, Boolean> matchStatusesLoaded;

    /**
     * True once a stats reply has been handled; it decides, together with statLoadedFlags, whether
     * the stat methods answer from memory.
     */
    private boolean statsLoaded;
    /**
     * Per stat id, whether that stat's records request has ended. An empty map counts as records
     * not loaded.
     */
    private Map<Long, Boolean> statLoadedFlags;

    /**
     * Locally saved completed stats that matched no server record. The deliver methods append them
     * after the entries built from statRecords.
     */
    private List<CompletedStat> completedStats;

    /**
     * Sends every initial-load request, or marks it finished at once for a player-role account.
     * Each request is preceded by a cancelRequests call with its tag. Both the matches and the
     * trainings paths call the four loadLocal methods, because those methods need both lists and
     * act only once both flags are set.
     */
    private void loadData() {
        log("getData()");

        //REQUEST_TAG_GET_MATCHES
        if (!isPlayerRole) {
            // The same pattern repeats for each request below: cancel by tag, enqueue with the
            // stored API key, then in either callback set the finished flag before calling
            // checkResult.
            ApiManager.cancelRequests("REQUEST_TAG_GET_MATCHES");
            ApiManager.getService().getMatches(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseMatches>() {
                @Override
                public void handleResponse(Call<ResponseMatches> call, Response<ResponseMatches> response) {
                    // There are three outcomes. A missing response or body, as on an HTTP error,
                    // and a body with isSuccess false both set registrationError. A successful
                    // body with an empty list keeps the empty list from initializeValues.
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_MATCHES success");
                        if (response.body().isSuccess()) {
                            if (response.body().getMatches() != null && response.body().getMatches().size() > 0) {
                                // Stores the response's own list object rather than copying it.
                                matches = response.body().getMatches();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_MATCHES error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_MATCHES not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    // The flag is set before the local loads, which test both matchesFinished and
                    // trainingsFinished; whichever of the matches and trainings requests ends
                    // second makes them run.
                    matchesFinished = true;
                    loadLocalPlayerStatuses();
                    loadLocalBallPossessions();
                    loadLocalMatchTimes();
                    loadLocalTaggedActions();
                    // checkResult comes after the local loads, so the count it reports already
                    // includes their flags when they ran here.
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseMatches> call, Throwable t) {
                    // Stack traces are printed only in debug builds; the failure path otherwise
                    // matches the error branch of handleResponse.
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_MATCHES error");
                    registrationError = true;
                    matchesFinished = true;
                    loadLocalPlayerStatuses();
                    loadLocalBallPossessions();
                    loadLocalMatchTimes();
                    loadLocalTaggedActions();
                    checkResult();
                }
            });
        } else {
            // Player role: no match list is requested. trainingsFinished is still false at this
            // point, so the local loads return at once and wait for the trainings branch below.
            matchesFinished = true;
            loadLocalPlayerStatuses();
            loadLocalBallPossessions();
            loadLocalMatchTimes();
            loadLocalTaggedActions();
            checkResult();
        }

        //REQUEST_TAG_GET_ACTIONS
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_ACTIONS");
            ApiManager.getService().getActions(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseActions>() {
                @Override
                public void handleResponse(Call<ResponseActions> call, Response<ResponseActions> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_ACTIONS success");
                        if (response.body().isSuccess()) {
                            if (response.body().getActions() != null && response.body().getActions().size() > 0) {
                                actions = response.body().getActions();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_ACTIONS error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_ACTIONS not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    // Set on every path through this callback, so a bad reply still lets the load
                    // complete.
                    actionsFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseActions> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_ACTIONS success");
                    registrationError = true;
                    actionsFinished = true;
                    checkResult();
                }
            });
        } else {
            actionsFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_PLAYERS
        ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS");
        // Players are requested for every role, unlike the requests wrapped in the isPlayerRole
        // checks.
        ApiManager.getService().getPlayers(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayers>() {
            @Override
            public void handleResponse(Call<ResponsePlayers> call, Response<ResponsePlayers> response) {
                if (response != null && response.body() != null) {
                    log("onResponseGot() REQUEST_TAG_GET_PLAYERS success");
                    if (response.body().isSuccess()) {
                        if (response.body().getPlayers() != null && response.body().getPlayers().size() > 0) {
                            players = response.body().getPlayers();
                        }
                        // A single player in the response is appended after any list players. With
                        // a list of n players and a single player both present, the list ends with
                        // n+1 entries.
                        if (response.body().getPlayer() != null) {
                            if (players == null) {
                                players = new ArrayList<>();
                            }
                            players.add(response.body().getPlayer());
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYERS error");
                        registrationError = true;
                    }
                } else {
                    log("onResponseGot() REQUEST_TAG_GET_PLAYERS not success; statusCode=" + (response != null ? response.code() : null));
                    registrationError = true;
                }
                // Marks the step done whatever the reply held, so checkResult can reach its total.
                playersFinished = true;
                checkResult();
            }

            @Override
            public void handleFailure(Call<ResponsePlayers> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_PLAYERS error");
                registrationError = true;
                playersFinished = true;
                checkResult();
            }
        });

        //REQUEST_TAG_GET_TRAININGS
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_TRAININGS");
            ApiManager.getService().getTrainings(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseTrainings>() {
                @Override
                public void handleResponse(Call<ResponseTrainings> call, Response<ResponseTrainings> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_TRAININGS success");
                        if (response.body().isSuccess()) {
                            if (response.body().getTrainings() != null && response.body().getTrainings().size() > 0) {
                                trainings = response.body().getTrainings();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_TRAININGS error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_TRAININGS not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    trainingsFinished = true;
                    // Same trigger as in the matches callback: the local loads run here only if
                    // matches have already finished.
                    loadLocalPlayerStatuses();
                    loadLocalBallPossessions();
                    loadLocalMatchTimes();
                    loadLocalTaggedActions();
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseTrainings> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_TRAININGS error");
                    registrationError = true;
                    trainingsFinished = true;
                    loadLocalPlayerStatuses();
                    loadLocalBallPossessions();
                    loadLocalMatchTimes();
                    loadLocalTaggedActions();
                    checkResult();
                }
            });
        } else {
            // Player role: trainings are marked finished after matches, so the local loads run
            // here. Both lists are still the empty ones from initializeValues, so the local maps
            // stay empty, but their flags are set.
            trainingsFinished = true;
            loadLocalPlayerStatuses();
            loadLocalBallPossessions();
            loadLocalMatchTimes();
            loadLocalTaggedActions();
            checkResult();
        }

        //REQUEST_TAG_GET_ANALYSES
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_ANALYSES");
            ApiManager.getService().getAnalyses(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseAnalyses>() {
                @Override
                public void handleResponse(Call<ResponseAnalyses> call, Response<ResponseAnalyses> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_ANALYSES success");
                        if (response.body().isSuccess()) {
                            if (response.body().getAnalyses() != null && response.body().getAnalyses().size() > 0) {
                                // The inner size check repeats the outer one; each analysis's
                                // videos are then sorted in place.
                                analyses = response.body().getAnalyses();
                                if (analyses != null && analyses.size() > 0) {
                                    for (Analysis analysis : analyses) {
                                        if (analysis.getVideos() != null && analysis.getVideos().size() > 0) {
                                            // Videos are sorted ascending by order. A pair with a
                                            // null order compares equal, and so does any exception
                                            // from compareTo. After this, getAnalysisThumbUrl's
                                            // first video is the one with the lowest order.
                                            Collections.sort(analysis.getVideos(), (video, video1) -> {
                                                try {
                                                    if (video.getOrder() != null && video1.getOrder() != null) {
                                                        return video.getOrder().compareTo(video1.getOrder());
                                                    }
                                                } catch (Exception e) {
                                                    if (BuildConfig.DEBUG) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                return 0;
                                            });
                                        }
                                    }
                                }
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_ANALYSES error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_ANALYSES not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    analysesFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseAnalyses> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_ANALYSES error");
                    registrationError = true;
                    analysesFinished = true;
                    checkResult();
                }
            });
        } else {
            // Player role: analyses are not requested, and getAnalysesList returns the empty list.
            analysesFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES");
            ApiManager.getService().getMatchStatuses(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayerStatuses>() {
                @Override
                public void handleResponse(Call<ResponsePlayerStatuses> call, Response<ResponsePlayerStatuses> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES success");
                        if (response.body().isSuccess()) {
                            if (response.body().getStatuses() != null && response.body().getStatuses().size() > 0) {
                                // Statuses available in matches, later copied into a new list by
                                // getPlayerStatusesInMatches.
                                playerStatusesInMatches = response.body().getStatuses();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    playerStatusesInMatchesFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponsePlayerStatuses> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_MATCHES error");
                    registrationError = true;
                    playerStatusesInMatchesFinished = true;
                    checkResult();
                }
            });
        } else {
            playerStatusesInMatchesFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS");
            ApiManager.getService().getTrainingStatuses(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayerStatuses>() {
                @Override
                public void handleResponse(Call<ResponsePlayerStatuses> call, Response<ResponsePlayerStatuses> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS success");
                        if (response.body().isSuccess()) {
                            if (response.body().getStatuses() != null && response.body().getStatuses().size() > 0) {
                                // Statuses available in trainings, handled the same way as those
                                // for matches.
                                playerStatusesInTrainings = response.body().getStatuses();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    playerStatusesInTrainingsFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponsePlayerStatuses> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_PLAYER_STATUSES_IN_TRAININGS error");
                    registrationError = true;
                    playerStatusesInTrainingsFinished = true;
                    checkResult();
                }
            });
        } else {
            playerStatusesInTrainingsFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_TEAMS
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_TEAMS");
            ApiManager.getService().getTeams(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseTeams>() {
                @Override
                public void handleResponse(Call<ResponseTeams> call, Response<ResponseTeams> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_TEAMS success");
                        if (response.body().isSuccess()) {
                            if (response.body().getTeams() != null && response.body().getTeams().size() > 0) {
                                // Server teams; a reply with no teams leaves the empty list, which
                                // getTeams then merges with createdTeams.
                                teams = response.body().getTeams();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_TEAMS error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_TEAMS not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    teamsFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseTeams> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_TEAMS error");
                    registrationError = true;
                    teamsFinished = true;
                    checkResult();
                }
            });
        } else {
            teamsFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_PLAYER_POSITIONS
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYER_POSITIONS");
            ApiManager.getService().getPlayerPositions(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayerPositions>() {
                @Override
                public void handleResponse(Call<ResponsePlayerPositions> call, Response<ResponsePlayerPositions> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_POSITIONS success");
                        if (response.body().isSuccess()) {
                            if (response.body().getPositions() != null && response.body().getPositions().size() > 0) {
                                // Positions that getPlayerPositionById searches linearly by id.
                                playerPositions = response.body().getPositions();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_PLAYER_POSITIONS error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_PLAYER_POSITIONS not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    playerPositionsFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponsePlayerPositions> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_PLAYER_POSITIONS error");
                    registrationError = true;
                    playerPositionsFinished = true;
                    checkResult();
                }
            });
        } else {
            playerPositionsFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_MATCH_TYPES
        if (!isPlayerRole) {

            ApiManager.cancelRequests("REQUEST_TAG_GET_MATCH_TYPES");
            ApiManager.getService().getMatchTypes(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseMatchTypes>() {
                @Override
                public void handleResponse(Call<ResponseMatchTypes> call, Response<ResponseMatchTypes> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_MATCH_TYPES success");
                        if (response.body().isSuccess()) {
                            if (response.body().getMatchTypes() != null && response.body().getMatchTypes().size() > 0) {
                                // All categories are stored together; getMatchTypes splits them on
                                // each call.
                                matchTypes = response.body().getMatchTypes();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_MATCH_TYPES error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_MATCH_TYPES not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    matchTypesFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseMatchTypes> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_MATCH_TYPES error");
                    registrationError = true;
                    matchTypesFinished = true;
                    checkResult();
                }
            });
        } else {
            matchTypesFinished = true;
            checkResult();
        }

        //REQUEST_TAG_GET_SHARES
        {
            ApiManager.cancelRequests("REQUEST_TAG_GET_SHARES");
            ApiManager.getService().getShares(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseShares>() {
                @Override
                public void handleResponse(Call<ResponseShares> call, Response<ResponseShares> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_SHARES success");
                        if (response.body().isSuccess()) {
                            if (response.body().getShares() != null && response.body().getShares().size() > 0) {
                                shares = response.body().getShares();
                                // Sorted by id, descending, because share1 is compared with share.
                                // For example, ids 3, 9 and 5 end as 9, 5, 3. A null id throws
                                // inside the comparator, and that pair then compares equal.
                                Collections.sort(shares, (share, share1) -> {
                                    try {
                                        return share1.getId().compareTo(share.getId());
                                    } catch (Exception e) {
                                        if (BuildConfig.DEBUG) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return 0;
                                });
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_SHARES error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_SHARES not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    sharesFinished = true;
                    checkResult();
                }

                @Override
                public void handleFailure(Call<ResponseShares> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_SHARES error");
                    registrationError = true;
                    sharesFinished = true;
                    checkResult();
                }
            });
        }

        //REQUEST_TAG_GET_MANAGER_ID
        if (!isPlayerRole) {
            ApiManager.cancelRequests("REQUEST_TAG_GET_MANAGER_ID");
            // Requested only for non-player roles; its callbacks start the Firestore registration
            // type lookup.
            ApiManager.getService().getManagerId(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseManagerId>() {
                @Override
                public void handleResponse(Call<ResponseManagerId> call, Response<ResponseManagerId> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_MANAGER_ID success");
                        if (response.body().isSuccess()) {
                            if (response.body().getManagerId() != null) {
                                managerId = response.body().getManagerId();
                            }
                        } else {
                            log("onResponseGot() REQUEST_TAG_GET_MANAGER_ID error");
                            registrationError = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_MANAGER_ID not success; statusCode=" + (response != null ? response.code() : null));
                        registrationError = true;
                    }
                    managerIdFinished = true;
                    // checkResult runs before the registration lookup. The count then includes
                    // managerIdFinished while registrationTypeFinished is still false, so the
                    // client is not notified yet.
                    checkResult();
                    // The lookup also runs after a failure; with a null managerId it records
                    // MANUAL and an error at once.
                    loadPlayerRegistrationType();
                }

                @Override
                public void handleFailure(Call<ResponseManagerId> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    log("onResponseGot() REQUEST_TAG_GET_MANAGER_ID error");
                    registrationError = true;
                    managerIdFinished = true;
                    checkResult();
                    // The failure path still starts the lookup, which then finds no manager id and
                    // sets the registration error.
                    loadPlayerRegistrationType();
                }
            });
        } else {
            // Player role: there is no manager id or Firestore lookup. Registration is MANUAL, and
            // both remaining flags are set here.
            registrationType = PlayerRegistrationType.MANUAL;
            managerIdFinished = true;
            registrationTypeFinished = true;
            checkResult();
        }
    }

    // private constructor
    private UserData(Context context) {
        log("UserData()");
        this.context = context;

        // Flags and lists are reset before loadData, so every callback finds its collections
        // non-null and its flag false.
        initializeValues();
        loadData();
    }

    /**
     * Returns the shared instance and, on the first call only, creates it, which starts a full
     * load; later calls ignore the context passed in.
     */
    public static synchronized UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData(context);
        }
        return instance;
    }

    /**
     * With reset true, builds a fresh instance that starts its own load. Code still holding the
     * old instance keeps it, and that instance's in-flight callbacks write only to it. With reset
     * false, it behaves like getInstance.
     */
    public static synchronized UserData getInstanceReset(Context context, boolean reset) {
        if (reset) {
            instance = new UserData(context);
            return instance;
        }
        return getInstance(context);
    }

    /**
     * Writes every message with Log.e, and only in debug builds.
     */
    private static void log(String message) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, message);
        }
    }

    /**
     * Copies tagged actions from the database into taggedActions, but only for ids of the current
     * matches and trainings and only for non-empty lists. For example, with database ids 4, 7 and
     * 12, matches {4} and trainings {12}, the map gets keys 4 and 12 and id 7 is ignored. Nothing
     * happens until both finished flags are set.
     */
    private void loadLocalTaggedActions() {
        if (matchesFinished && trainingsFinished) {
            DatabaseHandler db = new DatabaseHandler(context);
            // Existing entries are kept; only ids found below are overwritten.
            if (taggedActions == null) {
                taggedActions = new HashMap<>();
            }
            Map<Long, ArrayList<Action>> values = db.getTaggedActions(context);
            //read for matches
            if (matches != null && matches.size() > 0) {
                ArrayList statuses;
                for (MatchTraining match : matches) {
                    if (match.getId() != null) {
                        statuses = values.get(match.getId());
                        // A missing entry becomes an empty list, which the size check then skips,
                        // so this method never stores an empty list.
                        if (statuses == null) {
                            statuses = new ArrayList<>();
                        }
                        if (statuses.size() > 0) {
                            taggedActions.put(match.getId(), statuses);
                        }
                    }
                }
            }
            //read for trainings
            if (trainings != null && trainings.size() > 0) {
                ArrayList statuses;
                for (MatchTraining training : trainings) {
                    if (training.getId() != null) {
                        statuses = values.get(training.getId());
                        if (statuses == null) {
                            statuses = new ArrayList<>();
                        }
                        if (statuses.size() > 0) {
                            taggedActions.put(training.getId(), statuses);
                        }
                    }
                }
            }
            // The flag is set even when no ids matched, since the step has ended.
            localActionsFinished = true;
            checkResult();
        }
    }

    /**
     * Copies stored ball possessions for ids of the current matches and trainings into
     * localBallPossessions, once both lists are final. Database entries for other ids are ignored,
     * and null values are skipped.
     */
    private void loadLocalBallPossessions() {
        if (matchesFinished && trainingsFinished) {
            DatabaseHandler db = new DatabaseHandler(context);
            if (localBallPossessions == null) {
                localBallPossessions = new HashMap<>();
            }
            Map<Long, BallPossession> values = db.getTaggedBallPossessions(context);
            //read for matches
            if (matches != null && matches.size() > 0) {
                BallPossession ballPossession;
                for (MatchTraining match : matches) {
                    if (match.getId() != null) {
                        ballPossession = values.get(match.getId());
                        // Only present values are put, so an id with no stored possession stays
                        // absent, and getBallPossessionsForMatch then returns a new empty one.
                        if (ballPossession != null) {
                            localBallPossessions.put(match.getId(), ballPossession);
                        }
                    }
                }
            }
            //read for trainings
            if (trainings != null && trainings.size() > 0) {
                BallPossession ballPossession;
                for (MatchTraining training : trainings) {
                    if (training.getId() != null) {
                        ballPossession = values.get(training.getId());
                        if (ballPossession != null) {
                            localBallPossessions.put(training.getId(), ballPossession);
                        }
                    }
                }
            }
            localBallPossessionsFinished = true;
            checkResult();
        }
    }

    /**
     * Copies stored match and training times into matchTimes for known ids, once both lists are
     * final; ids without a stored time are left out.
     */
    private void loadLocalMatchTimes() {
        if (matchesFinished && trainingsFinished) {
            DatabaseHandler db = new DatabaseHandler(context);
            if (matchTimes == null) {
                matchTimes = new HashMap<>();
            }
            Map<Long, Long> values = db.getTaggedMatchTimes(context);
            //read for matches
            if (matches != null && matches.size() > 0) {
                Long matchTime;
                for (MatchTraining match : matches) {
                    if (match.getId() != null) {
                        matchTime = values.get(match.getId());
                        if (matchTime != null) {
                            matchTimes.put(match.getId(), matchTime);
                        }
                    }
                }
            }
            //read for trainings
            if (trainings != null && trainings.size() > 0) {
                Long trainingTime;
                for (MatchTraining training : trainings) {
                    if (training.getId() != null) {
                        trainingTime = values.get(training.getId());
                        if (trainingTime != null) {
                            matchTimes.put(training.getId(), trainingTime);
                        }
                    }
                }
            }
            localMatchTimesFinished = true;
            checkResult();
        }
    }

    /**
     * Copies stored player statuses into localPlayerStatuses for known match and training ids,
     * skipping empty lists, once both lists are final. A later server fetch for an id replaces
     * that id's list in memory.
     */
    private void loadLocalPlayerStatuses() {
        if (matchesFinished && trainingsFinished) {
            DatabaseHandler db = new DatabaseHandler(context);
            if (localPlayerStatuses == null) {
                localPlayerStatuses = new HashMap<>();
            }
            Map<Long, ArrayList<PlayerStatusToSave>> values = db.getTaggedPlayerStatuses(context);
            //read for matches
            if (matches != null && matches.size() > 0) {
                ArrayList<PlayerStatusToSave> statuses;
                for (MatchTraining match : matches) {
                    if (match.getId() != null) {
                        statuses = values.get(match.getId());
                        if (statuses == null) {
                            statuses = new ArrayList<>();
                        }
                        if (statuses.size() > 0) {
                            log("Loaded local player statuses for matchId=" + match.getId() + "; size=" + statuses.size());
                            localPlayerStatuses.put(match.getId(), statuses);
                        }
                    }
                }
            }
            //read for trainings
            if (trainings != null && trainings.size() > 0) {
                ArrayList<PlayerStatusToSave> statuses;
                for (MatchTraining training : trainings) {
                    if (training.getId() != null) {
                        statuses = values.get(training.getId());
                        if (statuses == null) {
                            statuses = new ArrayList<>();
                        }
                        if (statuses.size() > 0) {
                            log("Loaded local player statuses for trainingId=" + training.getId() + "; size=" + statuses.size());
                            localPlayerStatuses.put(training.getId(), statuses);
                        }
                    }
                }
            }
            localPlayerStatusesFinished = true;
            checkResult();
        }
    }

    /**
     * Diagnostic only: reads one scanclients document and logs whether the read worked and what
     * its forced field holds. It changes no state and calls no checkResult.
     */
    private void testGetPlayerRegistrationTypeValue(String documentPath) {
        FirebaseFirestore.getInstance().collection("scanclients").document(documentPath).get().addOnCompleteListener(task -> {
            boolean success = task.isSuccessful();
            DocumentSnapshot document = success ? task.getResult() : null;
            if (success && document != null) {
                log("testGetPlayerRegistrationTypeValue() onComplete isSuccessful documentPath=" + documentPath);
                if (document.contains("forced")) {
                    log("testGetPlayerRegistrationTypeValue() onComplete contains forced=" + document.getBoolean("forced") + ", documentPath=" + documentPath);
                } else {
                    log("testGetPlayerRegistrationTypeValue() onComplete does not contain forced, documentPath=" + documentPath);
                }
            } else {
                log("testGetPlayerRegistrationTypeValue() onComplete failure, documentPath=" + documentPath);
            }
        }).addOnFailureListener(e -> {
            log("testGetPlayerRegistrationTypeValue() onFailure, documentPath=" + documentPath);
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Maps the manager's Firestore document to a registration type and then sets
     * registrationTypeFinished. A forced value of true gives QR, false gives BOTH, and a missing
     * or null field gives MANUAL. A failed read or a missing manager id gives MANUAL and sets
     * registrationError.
     */
    private void loadPlayerRegistrationType() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // With the logTestRegistrationTypes switch on, three diagnostic reads run alongside the
        // real one; their results are only logged.
        if (Configuration.logTestRegistrationTypes) {
            testGetPlayerRegistrationTypeValue("test_forced");
            testGetPlayerRegistrationTypeValue("test_not_forced");
            testGetPlayerRegistrationTypeValue("test_not_existing");
        }

        // Reads the field set by the manager id callback; the local variable of the same name
        // shadows the field.
        Long managerId = getManagerId();
        String managerIdValue = null;
        if (managerId != null) {
            managerIdValue = managerId.toString();
        }
        log("getPlayerRegistrationTypeValue() managerId=" + managerIdValue);
        // The id's decimal string names the document; for example, manager id 42 reads
        // scanclients/42.
        if (managerIdValue != null && managerIdValue.length() > 0) {
            db.collection("scanclients").document(managerIdValue).get().addOnCompleteListener(task -> {
                boolean success = task.isSuccessful();
                DocumentSnapshot document = success ? task.getResult() : null;
                if (success) {
                    log("getPlayerRegistrationTypeValue() onComplete isSuccessful");
                    // The default when the read succeeded but gave no document or no usable forced
                    // value.
                    PlayerRegistrationType type = PlayerRegistrationType.MANUAL;
                    if (document != null) {
                        if (document.contains("forced")) {
                            Boolean forced = document.getBoolean("forced");
                            log("getPlayerRegistrationTypeValue() onComplete contains forced=" + forced);
                            // true gives QR, false gives BOTH, and a null value from getBoolean
                            // falls through to the MANUAL default.
                            if (forced != null && forced) {
                                type = PlayerRegistrationType.QR;
                            } else if (forced != null) {
                                type = PlayerRegistrationType.BOTH;
                            }
                        } else {
                            log("getPlayerRegistrationTypeValue() onComplete does not contain forced");
                        }
                    } else {
                        log("getPlayerRegistrationTypeValue() onComplete no document snapshot");
                    }
                    registrationType = type;
                } else {
                    log("getPlayerRegistrationTypeValue() onComplete failure, eerror");
                    registrationType = PlayerRegistrationType.MANUAL;
                    registrationError = true;
                }
                // Set on every completion path, so the count can still reach seventeen after an
                // error.
                registrationTypeFinished = true;
                checkResult();
            }).addOnFailureListener(e -> {
                log("getPlayerRegistrationTypeValue() onFailure, error");
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                registrationType = PlayerRegistrationType.MANUAL;
                registrationError = true;
                registrationTypeFinished = true;
                checkResult();
            });

        } else {
            // No manager id means no document to read: MANUAL is recorded, an error is flagged and
            // the step is marked finished right away.
            log("getPlayerRegistrationTypeValue() managerId is null, error");
            registrationType = PlayerRegistrationType.MANUAL;
            registrationError = true;
            registrationTypeFinished = true;
            checkResult();
        }
    }

    /**
     * Drops the client, so later progress and completion calls are not delivered anywhere.
     */
    public void clearClient() {
        this.client = null;
    }

    /**
     * Replaces any earlier client. Progress reaches it from the next checkResult onward.
     */
    public void setClient(IUserDataClient client) {
        this.client = client;
    }

    /**
     * True once all seventeen flags were set in a checkResult during the current cycle.
     */
    public boolean isAllLoaded() {
        return allLoaded;
    }

    public boolean hasRegistrationError() {
        return registrationError;
    }

    /**
     * The last progress count, from 0 to 17.
     */
    public int getFinishedCount() {
        return finishedCount;
    }

    // names several callers use for the members below

    public void registerClient(IUserDataClient client) {
        setClient(client);
    }

    /**
     * Returns the same list as getAllPlayers: copies of the server players followed by the created
     * players.
     */
    public ArrayList getPlayers() {
        return getAllPlayers();
    }

    /**
     * Returns the same list as getPlayersByTeamId, holding copies from both player lists.
     */
    public ArrayList<Player> getTeamPlayers(Long teamId) {
        return getPlayersByTeamId(teamId);
    }

    /**
     * Resets all data and flags before a load, and cancels any stats requests still running. The
     * player role is read from Configuration.forcePlayerRole or the stored role "player".
     */
    private void initializeValues() {
        log("initializeValues()");
        // Progress and completion state start over, so the client sees counts climb from zero
        // again.
        finishedCount = 0;
        allLoaded = false;
        registrationError = false;

        // Cleared so the next completed load notifies the client again; refresh relies on this.
        clientNotified = false;

        // With forcePlayerRole the account is always treated as a player, whatever role is stored.
        isPlayerRole = Configuration.forcePlayerRole || (User.getInstance(context).getUserRole() != null && User.getInstance(context).getUserRole().equals("player"));

        // Every list starts empty rather than null. Response callbacks only replace a list when
        // the reply is non-empty, so a failed or empty reply leaves it empty.
        matches = new ArrayList<>();
        matchesFinished = false;

        actions = new ArrayList<>();
        actionsFinished = false;

        players = new ArrayList<>();
        playersFinished = false;

        trainings = new ArrayList<>();
        trainingsFinished = false;

        // stats goes back to empty, and together with statsLoaded set to false below, the stat
        // methods request again.
        stats = new ArrayList<>();

        analyses = new ArrayList<>();
        analysesFinished = false;

        playerStatusesInMatches = new ArrayList<>();
        playerStatusesInMatchesFinished = false;

        playerStatusesInTrainings = new ArrayList<>();
        playerStatusesInTrainingsFinished = false;

        teams = new ArrayList<>();
        teamsFinished = false;

        playerPositions = new ArrayList<>();
        playerPositionsFinished = false;

        // Server stat records are dropped; they are fetched again with the stats.
        statRecords = new HashMap<>();

        matchTypes = new ArrayList<>();
        matchTypesFinished = false;

        shares = new ArrayList<>();
        sharesFinished = false;

        managerId = null;
        managerIdFinished = false;

        // Back to the MANUAL default until the new Firestore lookup finishes.
        registrationType = PlayerRegistrationType.MANUAL;
        registrationTypeFinished = false;

        localPlayerStatuses = new HashMap<>();
        localPlayerStatusesFinished = false;

        localBallPossessions = new HashMap<>();
        localBallPossessionsFinished = false;

        taggedActions = new HashMap<>();
        localActionsFinished = false;

        matchTimes = new HashMap<>();
        localMatchTimesFinished = false;

        // Local completed stats are dropped too, so entries saved with saveCompletedStat do not
        // survive a refresh.
        completedStats = new ArrayList<>();

        // Created teams, players and stats exist only in memory and are discarded here.
        createdTeams = new ArrayList<>();
        createdPlayers = new ArrayList<>();
        createdStats = new ArrayList<>();

        statsLoaded = false;
        statLoadedFlags = new HashMap<>();

        // Emptying this map sends the next per-match status call to the server again.
        matchStatusesLoaded = new HashMap<>();

        // Stat and per-match status requests from before the reset are cancelled by tag; loadData
        // cancels the initial-load tags one by one.
        ApiManager.cancelRequests("REQUEST_TAG_GET_STATS");
        ApiManager.cancelRequests("REQUEST_TAG_GET_STAT_RECORDS");
        ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH");
    }

    /**
     * Reloads into the same instance. The registered client stays set and, because clientNotified
     * is cleared, gets onUserDataLoaded again when this load completes.
     */
    public void refresh() {
        log("refresh()");
        initializeValues();
        loadData();
    }

    /**
     * Synchronized on the instance, so counting and the one-time completion notice run for one
     * caller at a time.
     */
    private synchronized void checkResult() {
        log("checkResult() mIsMatchesFinished=" + matchesFinished + "; mIsActionsFinished=" + actionsFinished + "; mIsPlayersFinished=" + playersFinished +
                "; mIsTrainingsFinished=" + trainingsFinished + "; mIsAnalysesFinished=" + analysesFinished + "; mIsPlayerStatusesInMatchesFinished=" + playerStatusesInMatchesFinished +
                "; mIsPlayerStatusesInTrainingsFinished=" + playerStatusesInTrainingsFinished + "; mIsTeamsFinished=" + teamsFinished +
                "; mIsPlayersPositionsFinished=" + playerPositionsFinished + "; mIsMatchTypesFinished=" + matchTypesFinished +
                "; mIsLocalPlayerStatusesForMatchesFinished=" + localPlayerStatusesFinished + "; mIsLocalBallPossessionsFinished=" + localBallPossessionsFinished +
                "; mIsLocalMatchTimesFinished=" + localMatchTimesFinished + "; mIsLocalActionsFinished=" + localActionsFinished + "; mIsSharesFinished=" + sharesFinished +
                "; mIsManagerIdFinished=" + managerIdFinished + "; mIsPlayerRegistrationTypeFinished=" + registrationTypeFinished + "; ");
        // check if all loaded
        int currentCount = 0;
        // Counts the seventeen flags one by one. For example, with only matches, players and
        // shares done, the count is 3 and the client receives 3.
        if (matchesFinished) {
            currentCount++;
        }
        if (actionsFinished) {
            currentCount++;
        }
        if (playersFinished) {
            currentCount++;
        }
        if (trainingsFinished) {
            currentCount++;
        }
        if (analysesFinished) {
            currentCount++;
        }
        if (playerStatusesInMatchesFinished) {
            currentCount++;
        }
        if (teamsFinished) {
            currentCount++;
        }
        if (playerStatusesInTrainingsFinished) {
            currentCount++;
        }
        if (playerPositionsFinished) {
            currentCount++;
        }
        if (matchTypesFinished) {
            currentCount++;
        }
        if (localPlayerStatusesFinished) {
            currentCount++;
        }
        if (localBallPossessionsFinished) {
            currentCount++;
        }
        if (localMatchTimesFinished) {
            currentCount++;
        }
        if (localActionsFinished) {
            currentCount++;
        }
        if (sharesFinished) {
            currentCount++;
        }
        if (managerIdFinished) {
            currentCount++;
        }
        if (registrationTypeFinished) {
            currentCount++;
        }
        // Stored for getFinishedCount before the client is told.
        finishedCount = currentCount;

        // Progress goes out on every call, repeated values included, as long as a client is set.
        if (client != null) {
            client.onUserDataProgress(currentCount);
        }

        // Tests the same seventeen flags as the count, so this holds exactly when currentCount is
        // 17.
        if (matchesFinished && actionsFinished && playersFinished && trainingsFinished &&
                analysesFinished && playerStatusesInMatchesFinished && playerStatusesInTrainingsFinished &&
                teamsFinished && playerPositionsFinished && matchTypesFinished &&
                localPlayerStatusesFinished && localBallPossessionsFinished &&
                localMatchTimesFinished && localActionsFinished && sharesFinished &&
                managerIdFinished && registrationTypeFinished) {
            // Stays true until initializeValues resets it.
            allLoaded = true;
            // Sent once per load cycle. A client set after the final checkResult gets no
            // onUserDataLoaded until the next cycle and can read isAllLoaded instead.
            if (client != null && !clientNotified) {
                clientNotified = true;
                client.onUserDataLoaded(registrationError);
            }
        }
    }

    /**
     * Replaces the id's whole tagged action list in memory and in the database; a null id or list
     * changes nothing.
     */
    public void saveTaggedActionsForMatch(Long matchId, ArrayList actions) {
        log("saveTaggedActionsForMatch() matchId=" + matchId + "; taggedActions size=" + (actions != null ? actions.size() : 0));
        if (matchId == null || actions == null) {
            return;
        }
        if (taggedActions == null) {
            taggedActions = new HashMap<>();
        }
        // The caller's list object itself is stored, so later changes to it show in
        // getTaggedActionsForMatch.
        taggedActions.put(matchId, actions);
        DatabaseHandler db = new DatabaseHandler(context);
        // Rows for the id are deleted before the new list is added, so the stored actions match
        // the new list rather than adding to the old one.
        db.deleteTaggedActions(context, matchId);
        db.addTaggedActions(context, matchId, actions, null);
        log("saveTaggedActionsForMatch() saved");
    }

    /**
     * Stores the time for the id in memory and passes it to the database; a null id or time
     * changes nothing.
     */
    public void saveMatchTimeForMatchMs(Long matchId, Long matchTimeMs) {
        log("saveMatchTimeForMatchMs() matchId=" + matchId + "; matchTime=" + matchTimeMs);
        if (matchId == null || matchTimeMs == null) {
            return;
        }
        if (matchTimes == null) {
            matchTimes = new HashMap<>();
        }
        matchTimes.put(matchId, matchTimeMs);
        DatabaseHandler db = new DatabaseHandler(context);
        db.addTaggedMatchTime(context, matchId, matchTimeMs, null);
        log("saveMatchTimeForMatchMs() saved");
    }

    /**
     * Stores the possession object for the id in memory and in the database; a null id or
     * possession is rejected after the log line.
     */
    public void saveBallPossessionsForMatch(Long matchId, BallPossession ballPossession) {
        log("saveBallPossessionsForMatch() matchId=" + matchId + "; ballPossessions size=" + (ballPossession != null ? ballPossession.getBallPossessions().size() : "0"));
        if (matchId == null || ballPossession == null) {
            return;
        }
        if (localBallPossessions == null) {
            localBallPossessions = new HashMap<>();
        }
        // The object passed in is stored itself, and getBallPossessionsForMatch returns the same
        // object.
        localBallPossessions.put(matchId, ballPossession);
        DatabaseHandler db = new DatabaseHandler(context);
        db.addTaggedBallPossessions(context, matchId, ballPossession, null);
        log("saveBallPossessionsForMatch() saved");
    }

    /**
     * Puts the player's status in the id's list, in place of an earlier one for the same player.
     * The full list is then written to the database.
     */
    public void savePlayerStatusForMatch(Long matchId, Player player, boolean pFromQr) {
        log("savePlayerStatusForMatch() matchId=" + matchId + "; playerId=" + (player != null ? player.getId() : "null"));
        // The map is created before the null checks, so even a rejected call leaves it non-null.
        if (localPlayerStatuses == null) {
            localPlayerStatuses = new HashMap<>();
        }
        if (matchId == null || player == null) {
            return;
        }
        ArrayList<PlayerStatusToSave> playerStatuses = localPlayerStatuses.get(matchId);
        if (playerStatuses == null) {
            playerStatuses = new ArrayList<>();
        }
        if (player.getId() != null) {
            // removeIf drops every earlier entry for this player, and the new status goes to the
            // end. For example, [3:A, 5:B] saved with player 3 at status C becomes [5:B, 3:C].
            playerStatuses.removeIf(status -> player.getId().equals(status.getPlayerId()));
            playerStatuses.add(new PlayerStatusToSave(player.getId(), player.getPlayerStatus()));
        }
        // A new list is put for an id seen the first time; otherwise the same list was updated in
        // place.
        localPlayerStatuses.put(matchId, playerStatuses);
        DatabaseHandler db = new DatabaseHandler(context);
        // The whole list is written for the id, not just the changed player.
        db.addTaggedPlayerStatuses(context, matchId, playerStatuses, null);
    }

    /**
     * Replaces the id's list with one entry per player that has an id, in the given order, and
     * writes it to the database. Null or empty input changes nothing, so this cannot clear a list.
     * Each item is cast to Player, so the list must hold Player objects.
     */
    public void savePlayerStatusesForMatch(Long matchId, ArrayList players) {
        log("savePlayerStatusesForMatch() matchId=" + matchId + "; playersSize=" + (players != null ? players.size() : "null"));
        if (localPlayerStatuses == null) {
            localPlayerStatuses = new HashMap<>();
        }
        if (matchId == null || players == null || players.size() <= 0) {
            return;
        }
        ArrayList<PlayerStatusToSave> playerStatuses = new ArrayList<>();
        for (Object item : players) {
            Player player = (Player) item;
            if (player.getId() != null) {
                playerStatuses.add(new PlayerStatusToSave(player.getId(), player.getPlayerStatus()));
            }
        }
        localPlayerStatuses.put(matchId, playerStatuses);
        DatabaseHandler db = new DatabaseHandler(context);
        db.addTaggedPlayerStatuses(context, matchId, playerStatuses, null);
    }

    /**
     * Returns the tagged actions stored for the id, sorted by tag time. Ids never stored get an
     * empty list.
     */
    public ArrayList getTaggedActionsForMatch(Long matchId) {
        log("getTaggedActionsForMatch() matchId=" + matchId);
        if (taggedActions == null) {
            taggedActions = new HashMap<>();
        }
        if (taggedActions.containsKey(matchId)) {
            ArrayList<Action> actions = taggedActions.get(matchId);
            if (actions == null) {
                actions = new ArrayList<>();
            }
            log("getTaggedActionsForMatch() tagged actions size=" + actions.size());
            // Sorts the stored list in place by tag time, ascending. A pair whose comparison
            // throws, such as one with a null time, compares equal.
            Collections.sort(actions, (action, action1) -> {
                try {
                    return action.getTagTimeInSeconds().compareTo(action1.getTagTimeInSeconds());
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                return 0;
            });
            // Returns the stored list itself rather than a copy, so changes by the caller affect
            // later reads.
            return taggedActions.get(matchId);
        }
        // An unknown id gets a new empty list that is not stored.
        return new ArrayList();
    }

    public long getMatchTimeForMatchMs(Long matchId) {
        log("getMatchTimeForMatchMs() matchId=" + matchId);
        if (matchTimes == null) {
            matchTimes = new HashMap<>();
        }
        // An id without a stored time, or with a null value, falls through to 0.
        if (matchTimes.containsKey(matchId)) {
            Long matchTime = matchTimes.get(matchId);
            if (matchTime != null) {
                log("getMatchTimeForMatchMs() matchTime=" + matchTime);
                return matchTime;
            }
        }
        return 0;
    }

    public BallPossession getBallPossessionsForMatch(Long matchId) {
        log("getBallPossessionsForMatch() matchId=" + matchId);
        if (localBallPossessions == null) {
            localBallPossessions = new HashMap<>();
        }
        if (localBallPossessions.containsKey(matchId)) {
            BallPossession value = localBallPossessions.get(matchId);
            if (value != null) {
                log("getBallPossessionsForMatch() ballPossessions size=" + value.getBallPossessions().size());
                return value;
            }
        }
        // A new empty BallPossession that is not stored; it is kept only if passed to
        // saveBallPossessionsForMatch.
        return new BallPossession();
    }

    /**
     * Delivers the stored player statuses for a match, first fetching them from the server once
     * per id per load cycle. The listener is called on every path while it is still reachable.
     */
    public void getPlayerStatusesForMatch(Long matchId, GetPlayerStatusesForMatchListener listener) {
        // Held weakly, so a listener that has been collected by the time the reply arrives gets
        // nothing, and the request does not keep it alive.
        WeakReference<GetPlayerStatusesForMatchListener> listenerWeakReference = null;
        if (listener != null) {
            listenerWeakReference = new WeakReference<>(listener);
        }

        // A null id is answered at once with null.
        if (matchId == null) {
            if (listenerWeakReference == null) {
                return;
            }
            GetPlayerStatusesForMatchListener listenerLocal = listenerWeakReference.get();
            if (listenerLocal != null) {
                listenerLocal.onPlayerStatusesReceived(null);
            }
            return;
        }

        // Ids already fetched, or already failed, are answered from localPlayerStatuses without a
        // request; the answer is null if nothing is stored.
        if (matchStatusesLoaded.containsKey(matchId)) {
            deliverPlayerStatusesForMatch(matchId, listenerWeakReference);
            return;
        }

        // Both per-match status methods use this one tag, and cancelRequests is called with it
        // before each request.
        ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH");
        WeakReference<GetPlayerStatusesForMatchListener> finalListener = listenerWeakReference;
        ApiManager.getService().getPlayersStatusesForMatch(matchId, User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayersStatusesForMatch>() {
            @Override
            public void handleResponse(Call<ResponsePlayersStatusesForMatch> call, Response<ResponsePlayersStatusesForMatch> response) {
                // The response is merged first, so the delivery that follows sees the new list.
                handlePlayerStatusesForMatchResponse(matchId, response);
                deliverPlayerStatusesForMatch(matchId, finalListener);
            }

            @Override
            public void handleFailure(Call<ResponsePlayersStatusesForMatch> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH error");
                // A failed request still counts as loaded, so later calls for this id use the
                // local list and do not retry until initializeValues.
                matchStatusesLoaded.put(matchId, true);
                deliverPlayerStatusesForMatch(matchId, finalListener);
            }
        });
    }

    /**
     * Merges a per-match status reply into localPlayerStatuses and marks the id loaded. Callers
     * reject a null id before this point, so the Long unboxes to long. Only memory changes here;
     * nothing is written to the database.
     */
    private void handlePlayerStatusesForMatchResponse(long matchId, Response<ResponsePlayersStatusesForMatch> response) {
        ResponsePlayersStatusesForMatch body = null;
        if (response != null && response.body() != null) {
            body = response.body();
        }
        // Gson parses an error body of the same shape, so a server error reply that carries
        // statuses is handled like a normal one.
        if (body == null && response != null && response.errorBody() != null) {
            try {
                body = new Gson().fromJson(response.errorBody().string(), ResponsePlayersStatusesForMatch.class);
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (body != null) {
            log("onResponseGot() REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH success");
            if (body.isSuccess()) {
                // An existing list is cleared in place, so a list already handed out by
                // deliverPlayerStatusesForMatch sees the server's statuses. Local statuses are
                // dropped from memory but stay in the database.
                ArrayList<PlayerStatusToSave> playerStatuses = localPlayerStatuses.get(matchId);
                if (playerStatuses == null) {
                    playerStatuses = new ArrayList<>();
                } else {
                    playerStatuses.clear();
                    localPlayerStatuses.put(matchId, playerStatuses);
                }

                if (body.getStatuses() != null) {
                    boolean found;
                    for (PlayerStatusForMatch item : body.getStatuses()) {
                        found = false;
                        // Because the list starts empty, a match here only happens for a player
                        // listed twice in the reply, and the later entry's status wins. For
                        // example, items (7, s1) then (7, s2) leave one entry for player 7 with
                        // s2.
                        for (PlayerStatusToSave playerStatus : playerStatuses) {
                            if (item.getPlayerId() != null && playerStatus.getPlayerId() != null && item.getPlayerId().equals(playerStatus.getPlayerId())) {
                                found = true;
                                playerStatus.setPlayerStatus(
                                        new PlayerStatus(item.getStatusId(), item.getName(), item.getColor())
                                );
                            }
                        }
                        if (!found) {
                            PlayerStatusToSave statusToSave = new PlayerStatusToSave();
                            statusToSave.setPlayerId(item.getPlayerId());
                            statusToSave.setPlayerStatus(new PlayerStatus(item.getStatusId(), item.getName(), item.getColor()));
                            playerStatuses.add(statusToSave);
                        }
                    }
                }
                localPlayerStatuses.put(matchId, playerStatuses);

            } else {
                log("onResponseGot() REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH error");
                // An unsuccessful reply leaves an empty list for the id, hiding any database
                // statuses for this load cycle.
                localPlayerStatuses.put(matchId, new ArrayList<>());
            }
        } else {
            log("onResponseGot() REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH not success; statusCode=" + (response != null ? response.code() : null));
            // No usable body at all also leaves an empty list for the id.
            localPlayerStatuses.put(matchId, new ArrayList<>());
        }
        // Marks the id done in every outcome, success or not.
        matchStatusesLoaded.put(matchId, true);
    }

    /**
     * Reads the id's list at delivery time, so it reflects the last merge. It passes the stored
     * list itself, or null when none exists.
     */
    private void deliverPlayerStatusesForMatch(long matchId, WeakReference<GetPlayerStatusesForMatchListener> finalListener) {
        ArrayList<PlayerStatusToSave> returnedList = null;
        if (localPlayerStatuses != null) {
            returnedList = localPlayerStatuses.get(matchId);
        }
        if (finalListener == null) {
            return;
        }
        GetPlayerStatusesForMatchListener listener = finalListener.get();
        if (listener != null) {
            listener.onPlayerStatusesReceived(returnedList);
        }
    }

    /**
     * Builds copies of the team's players and applies the match's stored statuses to them,
     * fetching those statuses first if the id is not loaded yet. requestCode and both ids are
     * passed back unchanged, so the caller can match replies to calls.
     */
    public void getPlayersForTeamWithLocalStatuses(Long teamId, Long matchId, GetPlayersForTeamWithLocalStatusesListener listener, int requestCode) {
        WeakReference<GetPlayersForTeamWithLocalStatusesListener> listenerWeakReference = listener != null ? new WeakReference<>(listener) : null;
        ArrayList<Player> teamPlayers = new ArrayList<>();

        // With a null team or match id, the listener gets an empty list at once, along with the
        // ids and requestCode.
        if (teamId == null || matchId == null) {
            if (listenerWeakReference == null) {
                return;
            }
            GetPlayersForTeamWithLocalStatusesListener listenerLocal = listenerWeakReference.get();
            if (listenerLocal != null) {
                listenerLocal.onPlayersForTeamReceived(teamId, matchId, teamPlayers, requestCode);
            }
            return;
        }

        // Players are collected and copied before any request, so the statuses applied later only
        // touch these copies, and players added meanwhile are not included.
        if (players != null && players.size() > 0) {
            for (Player player : players) {
                if (player.getTeam() != null && player.getTeam().getId() != null && player.getTeam().getId().equals(teamId)) {
                    teamPlayers.add(player.copy());
                }
            }
        }
        if (createdPlayers != null && createdPlayers.size() > 0) {
            for (Player player : createdPlayers) {
                if (player.getTeam() != null && player.getTeam().getId() != null && player.getTeam().getId().equals(teamId)) {
                    teamPlayers.add(player.copy());
                }
            }
        }

        // A known id skips the request and applies the cached statuses straight away.
        if (matchStatusesLoaded.containsKey(matchId)) {
            deliverPlayersWithLocalStatuses(teamId, matchId, teamPlayers, listenerWeakReference, requestCode);
            return;
        }

        ApiManager.cancelRequests("REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH");
        ApiManager.getService().getPlayersStatusesForMatch(matchId, User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponsePlayersStatusesForMatch>() {
            @Override
            public void handleResponse(Call<ResponsePlayersStatusesForMatch> call, Response<ResponsePlayersStatusesForMatch> response) {
                handlePlayerStatusesForMatchResponse(matchId, response);
                // Statuses are merged into the map first, then applied to the copies gathered
                // earlier.
                deliverPlayersWithLocalStatuses(teamId, matchId, teamPlayers, listenerWeakReference, requestCode);
            }

            @Override
            public void handleFailure(Call<ResponsePlayersStatusesForMatch> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_PLAYERS_STATUSES_FOR_MATCH error");
                // After a failure the id is still marked loaded, and whatever local statuses exist
                // are applied.
                matchStatusesLoaded.put(matchId, true);
                deliverPlayersWithLocalStatuses(teamId, matchId, teamPlayers, listenerWeakReference, requestCode);
            }
        });
    }

    /**
     * Sets each player's status from the id's stored statuses. If a player appears more than once
     * in that list, the last entry wins. Players with no stored entry keep the status already on
     * their copy.
     */
    private void deliverPlayersWithLocalStatuses(Long teamId, Long matchId, ArrayList<Player> teamPlayers,
                                                 WeakReference<GetPlayersForTeamWithLocalStatusesListener> finalListener, int requestCode) {
        if (localPlayerStatuses != null) {
            List<PlayerStatusToSave> playerStatuses = localPlayerStatuses.get(matchId);
            if (playerStatuses != null && playerStatuses.size() > 0) {
                // apply locally stored statuses to the players
                for (Player player : teamPlayers) {
                    for (PlayerStatusToSave playerStatus : playerStatuses) {
                        if (player.getId() != null && player.getId().equals(playerStatus.getPlayerId())) {
                            player.setPlayerStatus(playerStatus.getPlayerStatus());
                        }
                    }
                }
            }
        }
        if (finalListener == null) {
            return;
        }
        GetPlayersForTeamWithLocalStatusesListener listener = finalListener.get();
        if (listener != null) {
            listener.onPlayersForTeamReceived(teamId, matchId, teamPlayers, requestCode);
        }
    }

    /**
     * Server players pass through copy(), while created players are added as the same objects that
     * addCreatedPlayer stored.
     */
    public ArrayList getAllPlayers() {
        ArrayList all = new ArrayList<>();
        if (players != null && players.size() > 0) {
            for (Player player : players) {
                all.add(player.copy());
            }
        }
        if (createdPlayers != null && createdPlayers.size() > 0) {
            all.addAll(createdPlayers);
        }
        return all;
    }

    /**
     * Returns the stored list itself, sorted by descending id unless setShares replaced it.
     */
    public List<Share> getShares() {
        return shares;
    }

    /**
     * Replaces the list as given, null included, without sorting.
     */
    public void setShares(List<Share> l) {
        this.shares = l;
    }

    /**
     * Flattens the action tree into one list: every own action (isOpponent 0) with its own-flagged
     * descendants, then every opponent action (isOpponent 1) with its opponent-flagged
     * descendants. Actions with other or null flags are left out. For example, an own root A with
     * an own child B and an opponent child C yields [A, B].
     */
    public ArrayList getAllActions() {
        ArrayList collected = new ArrayList<>();

        if (actions != null && actions.size() > 0) {
            for (Action action : actions) {
                if (action.getIsOpponent() != null && action.getIsOpponent().equals(0)) {
                    collected.addAll(collectActionsByOpponent(action, null, 0));
                }
            }
            for (Action action : actions) {
                if (action.getIsOpponent() != null && action.getIsOpponent().equals(1)) {
                    collected.addAll(collectActionsByOpponent(action, null, 1));
                }
            }
        }
        return collected;
    }

    /**
     * Collects the action and, depth first, the children carrying the same flag. It writes
     * parentId on each visited action, null for a root and the parent's id for a child, so the
     * shared Action objects are changed.
     */
    private ArrayList collectActionsByOpponent(Action action, Long parentId, int isOpponent) {
        ArrayList collected = new ArrayList<>();
        if (action != null) {
            action.setParentId(parentId);
            if (action.getIsOpponent() != null && action.getIsOpponent().equals(isOpponent)) {
                collected.add(action);
            }
            if (action.getChildren() != null && action.getChildren().size() > 0) {
                for (Action action1 : action.getChildren()) {
                    if (action1.getIsOpponent() != null && action1.getIsOpponent().equals(isOpponent)) {
                        // The recursion passes action.getIsOpponent(), which equals isOpponent
                        // here because only matching actions are reached.
                        collected.addAll(collectActionsByOpponent(action1, action.getId(), action.getIsOpponent()));
                    }
                }
            }
        }
        return collected;
    }

    /**
     * Only top-level own actions whose id the user has enabled for tagging are returned; their
     * children are not included.
     */
    public List getOwnActions() {
        List list = new ArrayList();
        if (actions != null && actions.size() > 0) {
            for (Action action : actions) {
                if (action.getIsOpponent() != null && action.getIsOpponent().equals(0) && User.getInstance(context).isTagActionEnabled(action.getId())) {
                    list.add(action);
                }
            }
        }
        return list;
    }

    /**
     * Same filter as getOwnActions, applied to top-level opponent actions.
     */
    public List<Action> getOpponentActions() {
        List<Action> list = new ArrayList<>();
        if (actions != null && actions.size() > 0) {
            for (Action action : actions) {
                if (action.getIsOpponent() != null && action.getIsOpponent().equals(1) && User.getInstance(context).isTagActionEnabled(action.getId())) {
                    list.add(action);
                }
            }
        }
        return list;
    }

    public Long getManagerId() {
        return managerId;
    }

    /**
     * forcePlayerRole forces the role to "player", so this is always false with it set.
     */
    public boolean isManager() {
        String role = User.getInstance(context).getUserRole();
        if (Configuration.forcePlayerRole) {
            role = "player";
        }
        // Any role other than "manager", null included, gives false.
        return role != null && role.equals("manager");
    }

    /**
     * The value computed in initializeValues, which includes the forcePlayerRole switch.
     */
    public boolean isPlayerRole() {
        return isPlayerRole;
    }

    /**
     * Unlike getAllPlayers, both server and created players pass through copy() here; a null team
     * id gives an empty list.
     */
    public ArrayList<Player> getPlayersByTeamId(Long teamId) {
        ArrayList<Player> players = new ArrayList<>();
        if (teamId == null) {
            return players;
        }
        if (this.players != null && this.players.size() > 0) {
            for (Player player : this.players) {
                if (player.getTeam() != null && player.getTeam().getId() != null && player.getTeam().getId().equals(teamId)) {
                    players.add(player.copy());
                }
            }
        }
        if (createdPlayers != null && createdPlayers.size() > 0) {
            for (Player player : createdPlayers) {
                if (player.getTeam() != null && player.getTeam().getId() != null && player.getTeam().getId().equals(teamId)) {
                    players.add(player.copy());
                }
            }
        }
        return players;
    }

    /**
     * Server players are searched first and returned as a copy. A created player with the same id
     * is returned as the stored object itself, and null comes back when neither list has a match.
     */
    public Player getPlayerById(Long playerId) {
        if (playerId == null) {
            return null;
        }
        if (players != null && players.size() > 0) {
            for (Player player : players) {
                if (player.getId() != null && player.getId().equals(playerId)) {
                    return player.copy();
                }
            }
        }
        if (createdPlayers != null && createdPlayers.size() > 0) {
            for (Player player : createdPlayers) {
                if (player.getId() != null && player.getId().equals(playerId)) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * A player without a non-empty name is ignored without error.
     */
    public void addCreatedPlayer(Player player) {
        log("addCreatedPlayer()");
        if (createdPlayers == null) {
            createdPlayers = new ArrayList<>();
        }
        if (player != null) {
            if (player.getName() != null && player.getName().length() > 0) {
                createdPlayers.add(player);
            }
        }
        log("addCreatedPlayer() size after add=" + createdPlayers.size());
    }

    /**
     * Returns the stored list itself, so changes by the caller also change what getTeams merges.
     */
    public List<Team> getCreatedTeams() {
        log("getCreatedTeams()");
        if (createdTeams == null) {
            createdTeams = new ArrayList<>();
        }
        return createdTeams;
    }

    /**
     * A new list holding the same status objects.
     */
    public ArrayList<PlayerStatus> getPlayerStatusesInMatches() {
        return new ArrayList<>(playerStatusesInMatches);
    }

    public ArrayList<PlayerStatus> getPlayerStatusesInTrainings() {
        return new ArrayList<>(playerStatusesInTrainings);
    }

    /**
     * Stores a new MatchTraining built from the argument rather than the argument itself;
     * getMatches sorts it into place later.
     */
    public void addMatch(MatchTraining matchTraining) {
        if (matches == null) {
            matches = new ArrayList<>();
        }
        matches.add(new MatchTraining(matchTraining));
    }

    /**
     * Removes the first match with the id and stops. Stopping right after remove keeps the
     * for-each loop from running on and throwing ConcurrentModificationException.
     */
    public void removeMatch(Long matchId) {
        if (matches == null || matchId == null) {
            return;
        }
        for (MatchTraining match : matches) {
            if (match.getId() != null && match.getId().equals(matchId)) {
                matches.remove(match);
                break;
            }
        }
    }

    public void addTraining(MatchTraining trainingSession) {
        if (trainings == null) {
            trainings = new ArrayList<>();
        }
        trainings.add(new MatchTraining(trainingSession));
    }

    /**
     * Removes the first training with the id, stopping at once for the same reason as removeMatch.
     */
    public void removeTraining(Long trainingId) {
        if (trainings == null || trainingId == null) {
            return;
        }
        for (MatchTraining training : trainings) {
            if (training.getId() != null && training.getId().equals(trainingId)) {
                trainings.remove(training);
                break;
            }
        }
    }

    /**
     * Removes the first share with the id and stops iterating right away.
     */
    public void removeShare(Long shareId) {
        if (shares == null || shareId == null) {
            return;
        }
        for (Share share : shares) {
            if (share.getId() != null && share.getId().equals(shareId)) {
                shares.remove(share);
                break;
            }
        }
    }

    /**
     * Sorts the stored list in place, latest first, and returns the list itself.
     */
    public List<MatchTraining> getMatches() {
        if (matches != null && matches.size() > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Collections.sort(matches, (matchTraining, matchTraining1) -> {
                try {
                    // A time given as HH:mm is padded to HH:mm:ss; for example, 18:30 becomes
                    // 18:30:00. The padded value is written back into the match.
                    if (matchTraining.getTime() != null && matchTraining.getTime().length() == 5) {
                        matchTraining.setTime(matchTraining.getTime() + ":00");
                    }
                    if (matchTraining1.getTime() != null && matchTraining1.getTime().length() == 5) {
                        matchTraining1.setTime(matchTraining1.getTime() + ":00");
                    }
                    // Date and time are joined with a space to fit the yyyy-MM-dd HH:mm:ss
                    // pattern. A parse failure makes the pair compare equal.
                    Date date1 = formatter.parse(matchTraining.getDate() + " " + matchTraining.getTime());
                    Date date2 = formatter.parse(matchTraining1.getDate() + " " + matchTraining1.getTime());
                    if (date2 == null) {
                        return -1;
                    }
                    // Comparing date2 with date1 gives descending order, so the latest date and
                    // time comes first.
                    return date2.compareTo(date1);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                return 0;
            });
        }
        return matches;
    }

    /**
     * Same in-place sort as getMatches, latest first, with HH:mm times padded and written back.
     */
    public List<MatchTraining> getTrainings() {
        if (trainings != null && trainings.size() > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Collections.sort(trainings, (trainingSession, trainingSession1) -> {
                try {
                    if (trainingSession.getTime() != null && trainingSession.getTime().length() == 5) {
                        trainingSession.setTime(trainingSession.getTime() + ":00");
                    }
                    if (trainingSession1.getTime() != null && trainingSession1.getTime().length() == 5) {
                        trainingSession1.setTime(trainingSession1.getTime() + ":00");
                    }
                    Date date1 = formatter.parse(trainingSession.getDate() + " " + trainingSession.getTime());
                    Date date2 = formatter.parse(trainingSession1.getDate() + " " + trainingSession1.getTime());
                    if (date2 == null) {
                        return -1;
                    }
                    return date2.compareTo(date1);
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
                return 0;
            });
        }
        return trainings;
    }

    /**
     * A linear search that returns the stored position itself, or null for a null or unknown id.
     */
    public PlayerPosition getPlayerPositionById(Long positionId) {
        if (positionId == null) {
            return null;
        }
        if (playerPositions != null && playerPositions.size() > 0) {
            for (PlayerPosition position : playerPositions) {
                if (position.getId() != null && position.getId().equals(positionId)) {
                    return position;
                }
            }
        }
        return null;
    }

    /**
     * With practice true, returns types whose category is exactly "practice", otherwise exactly
     * "match"; other or null categories are never returned.
     */
    public ArrayList<MatchType> getMatchTypes(boolean practice) {
        ArrayList<MatchType> types = new ArrayList<>();
        if (matchTypes != null) {
            for (MatchType type : matchTypes) {
                if (type.getCategory() != null) {
                    String category = type.getCategory();
                    if (practice ? category.equals("practice") : category.equals("match")) {
                        types.add(type);
                    }
                }
            }
        }
        return types;
    }

    /**
     * Returns the stored top-level list itself, without flattening or filtering.
     */
    public List getActions() {
        return actions;
    }

    public List getPlayerList() {
        return getAllPlayers();
    }

    /**
     * A new list holding the same position objects; it is empty rather than null when none loaded.
     */
    public ArrayList getPlayerPositions() {
        ArrayList playerPositionsLocal = new ArrayList();
        if (playerPositions != null && playerPositions.size() > 0) {
            playerPositionsLocal.addAll(playerPositions);
        }
        return playerPositionsLocal;
    }

    public List getAnalysesList() {
        return analyses;
    }

    /**
     * Returns the first analysis whose match id equals the argument, or null.
     */
    public Analysis getAnalysisForMatch(Long matchId) {
        log("getAnalysisForMatch() id=" + matchId);
        Analysis found = null;
        if (matchId != null && analyses != null) {
            for (Analysis analysis : analyses) {
                if (analysis.getMatchId() != null && analysis.getMatchId().equals(matchId)) {
                    found = analysis;
                    break;
                }
            }
        }
        log("getAnalysisForMatch() analysis=" + (found != null ? found.toString() : "null"));
        return found;
    }

    /**
     * Returns the first video's thumbnail for the analysis with this id. Videos were sorted by
     * order on arrival, so this is the lowest-ordered video.
     */
    public String getAnalysisThumbUrl(Long analysisId) {
        if (analysisId == null) {
            return null;
        }
        if (analyses != null && analyses.size() > 0) {
            for (Analysis analysis : analyses) {
                if (analysis.getId() != null && analysis.getId().equals(analysisId)) {
                    if (analysis.getVideos() != null && analysis.getVideos().size() > 0) {
                        String thumbUrl = analysis.getVideos().get(0).getThumbUrl();
                        if (thumbUrl != null && !thumbUrl.contains("http://") && !thumbUrl.contains("https://")) {
                            thumbUrl = "https://" + thumbUrl;
                        }
                        return thumbUrl;
                    }
                    // An analysis with this id but no videos ends the search and yields null.
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Searches server teams, then created teams, through getTeams; a null id matches nothing and
     * gives null.
     */
    public Team getTeamById(Long teamId) {
        ArrayList<Team> teams = getTeams();
        for (Team team : teams) {
            if (team.getId() != null && team.getId().equals(teamId)) {
                return team;
            }
        }
        return null;
    }

    /**
     * A new list with the server teams followed by the created ones; both keep their stored
     * objects.
     */
    public ArrayList getTeams() {
        ArrayList all = new ArrayList();
        all.addAll(teams);
        if (createdTeams != null && createdTeams.size() > 0) {
            all.addAll(createdTeams);
        }
        return all;
    }

    /**
     * Configuration switches override the value read from Firestore, in this priority:
     * forceManualRegistration, then forceQrRegistration, then forceBothRegistration.
     */
    public PlayerRegistrationType getPlayerRegistrationType() {
        if (Configuration.forceManualRegistration) {
            return PlayerRegistrationType.MANUAL;
        }
        if (Configuration.forceQrRegistration) {
            return PlayerRegistrationType.QR;
        }
        if (Configuration.forceBothRegistration) {
            return PlayerRegistrationType.BOTH;
        }
        // With no overrides set, the Firestore result, which is MANUAL until the lookup finishes.
        return registrationType;
    }

    /**
     * Players' QR codes are made whenever players can register by scanning them.
     */
    public boolean isQrGenerationEnabled() {
        // Both QR and BOTH count as enabled.
        return getPlayerRegistrationType() != PlayerRegistrationType.MANUAL;
    }

    /**
     * Records a stat value for a player and day. It first updates matching server records in
     * place, then a matching local entry, and appends a new local entry only when neither exists.
     */
    public void saveCompletedStat(CompletedStat completedStat) {
        log("saveCompletedStat()");
        if (completedStat != null) {
            // Entries missing a stat id, player id, time or value are ignored.
            if (completedStat.getStatId() != null && completedStat.getPlayerId() != null &&
                    completedStat.getTime() != null && completedStat.getValue() != null) {
                if (completedStats == null) {
                    completedStats = new ArrayList<>();
                }
                boolean found = false;
                if (statRecords != null && statRecords.size() > 0) {
                    for (Map.Entry<Long, List<ResponsePlayerStatRecords>> listEntry : statRecords.entrySet()) {
                        if (listEntry.getKey().equals(completedStat.getStatId())) {
                            list: for (ResponsePlayerStatRecords responsePlayerStatRecords : listEntry.getValue()) {
                                if (responsePlayerStatRecords.getId() != null && responsePlayerStatRecords.getId().equals(completedStat.getPlayerId())) {
                                    for (ResponseRecord record : responsePlayerStatRecords.getRecords()) {
                                        // A record matches when its date string equals the entry's
                                        // time string, and every such record of the player gets
                                        // the new value.
                                        if (record.getDate() != null && record.getDate().equals(completedStat.getTimeString())) {
                                            record.setValue(completedStat.getValue());
                                            found = true;
                                        }
                                    }
                                    // After the first player entry with this id, the rest of that
                                    // stat's players are skipped, whether a record matched or not.
                                    break list;
                                }
                            }
                        }
                    }
                }
                if (!found) {
                    // update if exists
                    for (CompletedStat completedStat1: completedStats) {
                        // Local entries match on stat, player and time string. An existing one
                        // takes the new time, time string and value instead of a second entry
                        // being added.
                        if (completedStat1.getStatId().equals(completedStat.getStatId()) &&
                            completedStat1.getPlayerId().equals(completedStat.getPlayerId()) &&
                            completedStat1.getTimeString().equals(completedStat.getTimeString())) {
                            completedStat1.setTime(completedStat.getTime());
                            completedStat1.setTimeString(completedStat.getTimeString());
                            completedStat1.setValue(completedStat.getValue());
                            found = true;
                        }
                    }

                    if (!found) {
                        completedStats.add(completedStat);
                    }
                }
            }
        }
        log("saveCompletedStat() size after save=" + completedStats.size());
    }

    /**
     * Builds new entries for every server record of the stat, then appends the local entries for
     * that stat. A null id gives an empty list.
     */
    public ArrayList<CompletedStat> getCompletedStatsForStat(Long statId) {
        ArrayList<CompletedStat> created = new ArrayList<>();
        if (statId != null) {
            if (statRecords != null && statRecords.size() > 0) {
                for (Map.Entry<Long, List<ResponsePlayerStatRecords>> listEntry : statRecords.entrySet()) {
                    if (listEntry.getKey().equals(statId)) {
                        for (ResponsePlayerStatRecords responsePlayerStatRecords : listEntry.getValue()) {
                            // for each record create CompletedStat
                            for (ResponseRecord record : responsePlayerStatRecords.getRecords()) {
                                CompletedStat completedStat = new CompletedStat();
                                completedStat.setStatId(statId);
                                completedStat.setPlayerId(responsePlayerStatRecords.getId());
                                completedStat.setTimeString(record.getDate());
                                completedStat.setValue(record.getValue());
                                try {
                                    // Record dates are parsed as yyyy-MM-dd into epoch
                                    // milliseconds in the default time zone. A parse failure
                                    // leaves the time unset, but the entry is still added.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    Date date = sdf.parse(record.getDate());
                                    if (date != null) {
                                        completedStat.setTime(date.getTime());
                                    }
                                } catch (Exception e) {
                                }
                                created.add(completedStat);
                            }
                        }

                    }
                }
            }
            // Local entries come after the server ones and are the stored objects themselves.
            if (completedStats != null && completedStats.size() > 0) {
                for (CompletedStat completedStat : completedStats) {
                    if (completedStat.getStatId() != null && completedStat.getStatId().equals(statId)) {
                        created.add(completedStat);
                    }
                }
            }
        }
        return created;
    }

    /**
     * Delivers every completed stat, from server records and local entries, loading the stats and
     * each stat's records first unless all are already loaded.
     */
    public void getCompletedStats(GetCompletedStatsListener listener) {
        log("getCompletedStats()");
        WeakReference<GetCompletedStatsListener> completedStatsListener = null;
        if (listener != null) {
            completedStatsListener = new WeakReference<>(listener);
        }
        // The cache is used only when stats were loaded and every per-stat records flag is true.
        // An empty flag map counts as not loaded.
        if (statsLoaded && stats != null) {
            // check if records of all stats are loaded
            boolean recordsLoaded = false;
            if (!statLoadedFlags.isEmpty()) {
                recordsLoaded = true;
                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                    if (!entry.getValue()) {
                        recordsLoaded = false;
                    }
                }
            }
            if (recordsLoaded) {
                deliverCompletedStats(completedStatsListener);
                return;
            }
        }
        // stats or their records are missing, load them
        ApiManager.cancelRequests("REQUEST_TAG_GET_STATS");
        WeakReference<GetCompletedStatsListener> finalCompletedStatsListener = completedStatsListener;
        // The stats list is requested again even when only some records are missing.
        ApiManager.getService().getStats(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStats>() {
            @Override
            public void handleResponse(Call<ResponseStats> call, Response<ResponseStats> response) {
                if (response != null && response.body() != null) {
                    log("onResponseGot() REQUEST_TAG_GET_STATS success");
                    if (response.body().isSuccess()) {
                        if (response.body().getStats() != null && response.body().getStats().size() > 0) {
                            stats = response.body().getStats();
                            statsLoaded = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_STATS error");
                    }
                } else {
                    log("onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode=" + (response != null ? response.code() : null));
                }
                // Any reply, even an unsuccessful one, marks stats as loaded, and an earlier list
                // stays when the reply has none.
                statsLoaded = true;
                // we have stats, load for each stat records
                if (stats == null || stats.size() <= 0) {
                    deliverCompletedStats(finalCompletedStatsListener);
                } else {
                    // One records request per stat. For example, with three stats, delivery
                    // happens once, when the third records reply or failure sets the last flag to
                    // true.
                    for (Stat stat : stats) {
                        statLoadedFlags.put(stat.getId(), false);
                        // The tag for each records request carries the stat id.
                        ApiManager.cancelRequests("REQUEST_TAG_GET_STAT_RECORDS" + stat.getId());
                        ApiManager.getService().getStatRecords(stat.getId(), User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStatRecords>() {
                            @Override
                            public void handleResponse(Call<ResponseStatRecords> call, Response<ResponseStatRecords> response) {
                                if (response != null && response.body() != null) {
                                    log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS success");
                                    if (response.body().isSuccess()) {
                                        if (response.body().getPlayersStatRecords() != null && response.body().getPlayersStatRecords().size() > 0) {
                                            // A reply without records leaves any earlier records
                                            // for the stat in place.
                                            statRecords.put(stat.getId(), response.body().getPlayersStatRecords());
                                        }
                                    } else {
                                        log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                                    }
                                } else {
                                    log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS not success; statusCode=" + (response != null ? response.code() : null));
                                }
                                // Success or not, the stat counts as done, so one bad reply does
                                // not block delivery.
                                statLoadedFlags.put(stat.getId(), true);

                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                                    if (!entry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                if (allLoaded) {
                                    deliverCompletedStats(finalCompletedStatsListener);
                                }
                            }

                            @Override
                            public void handleFailure(Call<ResponseStatRecords> call, Throwable t) {
                                if (BuildConfig.DEBUG && t != null) {
                                    t.printStackTrace();
                                }
                                log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                                // A failed records request also counts as done, and the same
                                // all-flags check follows.
                                statLoadedFlags.put(stat.getId(), true);

                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                                    if (!entry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                if (allLoaded) {
                                    deliverCompletedStats(finalCompletedStatsListener);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void handleFailure(Call<ResponseStats> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_STATS error");
                // A failed stats request clears statsLoaded so the next call tries again; the
                // listener still gets whatever records and local entries exist.
                statsLoaded = false;

                deliverCompletedStats(finalCompletedStatsListener);
            }
        });
    }

    /**
     * Flattens all server records into new CompletedStat entries and appends the local ones. The
     * list is built before the listener is checked.
     */
    private void deliverCompletedStats(WeakReference<GetCompletedStatsListener> finalCompletedStatsListener) {
        ArrayList<CompletedStat> completedStats1 = new ArrayList<>();
        if (statRecords != null && statRecords.size() > 0) {
            for (Map.Entry<Long, List<ResponsePlayerStatRecords>> listEntry : statRecords.entrySet()) {
                for (ResponsePlayerStatRecords responsePlayerStatRecords : listEntry.getValue()) {
                    // for each record create CompletedStat
                    for (ResponseRecord record : responsePlayerStatRecords.getRecords()) {
                        CompletedStat completedStat = new CompletedStat();
                        completedStat.setStatId(listEntry.getKey());
                        completedStat.setPlayerId(responsePlayerStatRecords.getId());
                        completedStat.setTimeString(record.getDate());
                        completedStat.setValue(record.getValue());
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            Date date = sdf.parse(record.getDate());
                            if (date != null) {
                                completedStat.setTime(date.getTime());
                            }
                        } catch (Exception e) {
                        }
                        completedStats1.add(completedStat);
                    }
                }
            }
        }
        if (completedStats == null) {
            completedStats = new ArrayList<>();
        }
        // Local entries follow the server-derived ones. They are the stored objects, while server
        // entries are new objects on each call.
        completedStats1.addAll(completedStats);
        if (finalCompletedStatsListener == null) {
            return;
        }
        GetCompletedStatsListener listener = finalCompletedStatsListener.get();
        if (listener != null) {
            listener.onCompletedStatsReceived(completedStats1);
        }
    }

    /**
     * Delivers server stats plus created stats, requesting the server list first unless it is
     * already loaded.
     */
    public void getStats(GetStatsListener listener) {
        WeakReference<GetStatsListener> listenerWeakReference = null;
        if (listener != null) {
            listenerWeakReference = new WeakReference<>(listener);
        }
        // stats is never null after initializeValues, so statsLoaded decides between the cache and
        // a request.
        if (statsLoaded && stats != null) {
            deliverStats(listenerWeakReference);
            return;
        }

        ApiManager.cancelRequests("REQUEST_TAG_GET_STATS");
        WeakReference<GetStatsListener> finalListenerWeakReference = listenerWeakReference;
        ApiManager.getService().getStats(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStats>() {
            @Override
            public void handleResponse(Call<ResponseStats> call, Response<ResponseStats> response) {
                if (response != null && response.body() != null) {
                    log("onResponseGot() REQUEST_TAG_GET_STATS success");
                    // Only a successful, non-empty reply sets statsLoaded here, so an empty stats
                    // list is requested again on the next call.
                    if (response.body().isSuccess() && response.body().getStats() != null && response.body().getStats().size() > 0) {
                        stats = response.body().getStats();
                        statsLoaded = true;
                    }
                } else {
                    log("onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode=" + (response != null ? response.code() : null));
                }
                deliverStats(finalListenerWeakReference);
            }

            @Override
            public void handleFailure(Call<ResponseStats> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                // On failure, the listener still gets the current server and created stats.
                deliverStats(finalListenerWeakReference);
            }
        });
    }

    /**
     * Builds a new list of server stats then created stats; nothing is built once the listener is
     * gone.
     */
    private void deliverStats(WeakReference<GetStatsListener> finalListenerWeakReference) {
        if (finalListenerWeakReference == null) {
            return;
        }
        GetStatsListener listener = finalListenerWeakReference.get();
        if (listener != null) {
            if (stats == null) {
                stats = new ArrayList<>();
            }
            ArrayList<Stat> allStats = new ArrayList<>(stats);
            if (createdStats != null && createdStats.size() > 0) {
                allStats.addAll(createdStats);
            }
            listener.onStatsReceived(allStats);
        }
    }

    /**
     * A team without a non-empty name is ignored; accepted teams live only in memory until
     * initializeValues.
     */
    public void addCreatedTeam(Team team) {
        log("addCreatedTeam()");
        if (createdTeams == null) {
            createdTeams = new ArrayList<>();
        }
        if (team != null && team.getName() != null && team.getName().length() > 0) {
            createdTeams.add(team);
        }
        log("addCreatedTeam() size after add=" + createdTeams.size());
    }

    /**
     * A stat without a non-empty name is ignored; accepted stats join deliverStats and
     * deliverStatById results.
     */
    public void addCreatedStat(Stat stat) {
        log("addCreatedStat()");
        if (createdStats == null) {
            createdStats = new ArrayList<>();
        }
        if (stat != null && stat.getName() != null && stat.getName().length() > 0) {
            createdStats.add(stat);
        }
        log("addCreatedStat() size after add=" + createdStats.size());
    }

    /**
     * Delivers one stat by id from server and created stats, loading the server list first if
     * needed; the listener gets null when nothing matches.
     */
    public void getStatById(Long statId, GetStatByIdListener listener) {
        WeakReference<GetStatByIdListener> listenerWeakReference = null;
        if (listener != null) {
            listenerWeakReference = new WeakReference<>(listener);
        }
        if (statsLoaded && stats != null) {
            deliverStatById(statId, listenerWeakReference);
            return;
        }

        ApiManager.cancelRequests("REQUEST_TAG_GET_STATS");
        WeakReference<GetStatByIdListener> finalListenerWeakReference = listenerWeakReference;
        ApiManager.getService().getStats(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStats>() {
            @Override
            public void handleResponse(Call<ResponseStats> call, Response<ResponseStats> response) {
                if (response != null && response.body() != null) {
                    log("onResponseGot() REQUEST_TAG_GET_STATS success");
                    if (response.body().isSuccess() && response.body().getStats() != null && response.body().getStats().size() > 0) {
                        stats = response.body().getStats();
                        statsLoaded = true;
                    }
                } else {
                    log("onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode=" + (response != null ? response.code() : null));
                }
                deliverStatById(statId, finalListenerWeakReference);
            }

            @Override
            public void handleFailure(Call<ResponseStats> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS error");
                deliverStatById(statId, finalListenerWeakReference);
            }
        });
    }

    private void deliverStatById(Long statId, WeakReference<GetStatByIdListener> finalListenerWeakReference) {
        if (finalListenerWeakReference == null) {
            return;
        }
        GetStatByIdListener listener = finalListenerWeakReference.get();
        if (listener != null) {
            if (stats == null) {
                stats = new ArrayList<>();
            }
            ArrayList<Stat> allStats = new ArrayList<>(stats);
            if (createdStats != null && createdStats.size() > 0) {
                allStats.addAll(createdStats);
            }
            Stat stat = null;
            if (statId != null) {
                // Server stats are searched before created ones, and the first id match is
                // returned.
                for (Stat stat1: allStats) {
                    if (stat1.getId() != null && stat1.getId().equals(statId)) {
                        stat = stat1;
                        break;
                    }
                }
            }
            listener.onStatReceived(stat);
        }
    }

    /**
     * Like getCompletedStats, but delivers only the given player's entries, optionally for one
     * stat and within a date range. A null player id selects entries whose player id is null.
     */
    public void getCompletedStatsForPlayer(Long playerId, String fromISODate, String toISODate, boolean filterByTime,
                                           Long statId, GetCompletedStatsForPlayerListener listener) {
        log("getCompletedStats() playerId=" + playerId + "; dateFrom=" + fromISODate + "; dateTo=" + toISODate);
        WeakReference<GetCompletedStatsForPlayerListener> completedStatsListener = null;
        if (listener != null) {
            completedStatsListener = new WeakReference<>(listener);
        }
        // Same cache rule as getCompletedStats: stats loaded and every records flag true.
        if (statsLoaded && stats != null) {
            // check if records of all stats are loaded
            boolean recordsLoaded = false;
            if (!statLoadedFlags.isEmpty()) {
                recordsLoaded = true;
                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                    if (!entry.getValue()) {
                        recordsLoaded = false;
                    }
                }
            }
            if (recordsLoaded) {
                deliverCompletedStatsForPlayer(playerId, fromISODate, toISODate, filterByTime, statId, completedStatsListener);
                return;
            }
        }
        // stats or their records are missing, load them
        ApiManager.cancelRequests("REQUEST_TAG_GET_STATS");
        WeakReference<GetCompletedStatsForPlayerListener> finalCompletedStatsListener = completedStatsListener;
        ApiManager.getService().getStats(User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStats>() {
            @Override
            public void handleResponse(Call<ResponseStats> call, Response<ResponseStats> response) {
                if (response != null && response.body() != null) {
                    log("onResponseGot() REQUEST_TAG_GET_STATS (2) success");
                    if (response.body().isSuccess()) {
                        if (response.body().getStats() != null && response.body().getStats().size() > 0) {
                            stats = response.body().getStats();
                            statsLoaded = true;
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_STATS (2) error");
                    }
                } else {
                    log("onResponseGot() REQUEST_TAG_GET_STATS (2) not success; statusCode=" + (response != null ? response.code() : null));
                }
                // As in getCompletedStats, any reply marks stats loaded and the earlier list
                // survives an empty one.
                statsLoaded = true;
                // we have stats, load for each stat records
                if (stats == null || stats.size() <= 0) {
                    deliverCompletedStatsForPlayer(playerId, fromISODate, toISODate, filterByTime, statId, finalCompletedStatsListener);
                } else {
                    // One records request per stat; the filtered delivery happens once the last
                    // flag turns true.
                    for (Stat stat : stats) {
                        statLoadedFlags.put(stat.getId(), false);
                        ApiManager.cancelRequests("REQUEST_TAG_GET_STAT_RECORDS" + stat.getId());
                        ApiManager.getService().getStatRecords(stat.getId(), User.getInstance(context).getApiKey()).enqueue(new CancelableCallback<ResponseStatRecords>() {
                            @Override
                            public void handleResponse(Call<ResponseStatRecords> call, Response<ResponseStatRecords> response) {
                                if (response != null && response.body() != null) {
                                    log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS (2) success");
                                    if (response.body().isSuccess()) {
                                        if (response.body().getPlayersStatRecords() != null && response.body().getPlayersStatRecords().size() > 0) {
                                            statRecords.put(stat.getId(), response.body().getPlayersStatRecords());
                                        }
                                    } else {
                                        log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS (2) error");
                                    }
                                } else {
                                    log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS (2) not success; statusCode=" + (response != null ? response.code() : null));
                                }
                                statLoadedFlags.put(stat.getId(), true);

                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                                    if (!entry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                if (allLoaded) {
                                    deliverCompletedStatsForPlayer(playerId, fromISODate, toISODate, filterByTime, statId, finalCompletedStatsListener);
                                }
                            }

                            @Override
                            public void handleFailure(Call<ResponseStatRecords> call, Throwable t) {
                                if (BuildConfig.DEBUG && t != null) {
                                    t.printStackTrace();
                                }
                                log("onResponseGot() REQUEST_TAG_GET_STAT_RECORDS (2) error");
                                statLoadedFlags.put(stat.getId(), true);

                                boolean allLoaded = true;
                                for (Map.Entry<Long, Boolean> entry : statLoadedFlags.entrySet()) {
                                    if (!entry.getValue()) {
                                        allLoaded = false;
                                    }
                                }
                                if (allLoaded) {
                                    deliverCompletedStatsForPlayer(playerId, fromISODate, toISODate, filterByTime, statId, finalCompletedStatsListener);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void handleFailure(Call<ResponseStats> call, Throwable t) {
                if (BuildConfig.DEBUG && t != null) {
                    t.printStackTrace();
                }
                log("onResponseGot() REQUEST_TAG_GET_STATS (2) error");
                // On failure, statsLoaded is cleared and the listener still gets a filtered view
                // of what is stored.
                statsLoaded = false;

                deliverCompletedStatsForPlayer(playerId, fromISODate, toISODate, filterByTime, statId, finalCompletedStatsListener);
            }
        });
    }

    /**
     * Filters server records and local entries by stat, player and an inclusive day range. With
     * filterByTime it keeps only the latest entry per stat before calling the listener.
     */
    private void deliverCompletedStatsForPlayer(Long playerId, String fromISODate, String toISODate, boolean filterByTime, Long statId,
                                                WeakReference<GetCompletedStatsForPlayerListener> finalCompletedStatsListener) {
        ArrayList<CompletedStat> completedStats1 = new ArrayList<>();
        // Only the day part is read. DateFormat.parse(String) stops after the pattern, so a full
        // ISO timestamp bound is reduced to its day.
        SimpleDateFormat sdfDaysOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (statRecords != null && statRecords.size() > 0) {
            for (Map.Entry<Long, List<ResponsePlayerStatRecords>> listEntry : statRecords.entrySet()) {
                for (ResponsePlayerStatRecords responsePlayerStatRecords : listEntry.getValue()) {
                    // With a stat id, records of other stats are skipped; a null stat id keeps
                    // every stat.
                    if (statId != null && !listEntry.getKey().equals(statId)) {
                        continue;
                    }
                    // A null player id matches only records whose player id is also null.
                    if ((responsePlayerStatRecords.getId() != null && responsePlayerStatRecords.getId().equals(playerId)) ||
                            (responsePlayerStatRecords.getId() == null && playerId == null)) {
                        // for each record create CompletedStat
                        for (ResponseRecord record : responsePlayerStatRecords.getRecords()) {
                            CompletedStat completedStat = new CompletedStat();
                            completedStat.setStatId(listEntry.getKey());
                            completedStat.setPlayerId(responsePlayerStatRecords.getId());
                            completedStat.setTimeString(record.getDate());
                            completedStat.setValue(record.getValue());
                            try {
                                Date date = sdfDaysOnly.parse(record.getDate());
                                if (date != null) {
                                    completedStat.setTime(date.getTime());
                                }
                            } catch (Exception e) {
                            }
                            // Records without a date are dropped, and the range check runs only
                            // for dated ones.
                            if (record.getDate() != null) {
                                boolean shouldAdd = true;
                                try {
                                    Date recordDate = sdfDaysOnly.parse(record.getDate());
                                    Date startDate = null, endDate = null;
                                    if (fromISODate != null) {
                                        startDate = sdfDaysOnly.parse(fromISODate);
                                    }
                                    if (toISODate != null) {
                                        endDate = sdfDaysOnly.parse(toISODate);
                                    }
                                    // Both ends are inclusive, since only days before the start or
                                    // after the end are excluded. If any date in this block fails
                                    // to parse, the entry is kept.
                                    if (startDate != null && recordDate != null && recordDate.before(startDate)) {
                                        shouldAdd = false;
                                    }
                                    if (endDate != null && recordDate != null && recordDate.after(endDate)) {
                                        shouldAdd = false;
                                    }
                                } catch (Exception e) {
                                }

                                if (shouldAdd) {
                                    completedStats1.add(completedStat);
                                }
                            }
                        }

                    }
                }
            }
        }
        if (completedStats != null && completedStats.size() > 0) {

            for (CompletedStat completedStat : completedStats) {
                // Local entries are assumed to have a stat id, which saveCompletedStat requires.
                if (statId != null && !completedStat.getStatId().equals(statId)) {
                    continue;
                }
                if ((completedStat.getPlayerId() != null && completedStat.getPlayerId().equals(playerId)) ||
                    (completedStat.getPlayerId() == null && playerId == null)) {
                    // Local entries without a time string are dropped; the rest get the same
                    // inclusive range check.
                    if (completedStat.getTimeString() != null) {
                        boolean shouldAdd = true;
                        try {
                            Date recordDate = sdfDaysOnly.parse(completedStat.getTimeString());
                            Date startDate = null, endDate = null;
                            if (fromISODate != null) {
                                startDate = sdfDaysOnly.parse(fromISODate);
                            }
                            if (toISODate != null) {
                                endDate = sdfDaysOnly.parse(toISODate);
                            }
                            if (startDate != null && recordDate != null && recordDate.before(startDate)) {
                                shouldAdd = false;
                            }
                            if (endDate != null && recordDate != null && recordDate.after(endDate)) {
                                shouldAdd = false;
                            }
                        } catch (Exception e) {
                        }

                        if (shouldAdd) {
                            completedStats1.add(completedStat);
                        }
                    }
                }
            }
        }
        GetCompletedStatsForPlayerListener listener = null;
        if (finalCompletedStatsListener != null) {
            listener = finalCompletedStatsListener.get();
        }

        // Keeps one entry per stat id, the one with the latest day, as a new CompletedStat built
        // from it.
        if (filterByTime) {
            ArrayList<CompletedStat> completedStats2 = new ArrayList<>();
            CompletedStat completedStat;
            CompletedStat completedStat1;
            Date time, time1;
            // For example, entries for stat 4 with days D2, D3 and D1, in that order, give D3.
            // Starting from D2, the scan moves to D3 and never moves back. Later starts also reach
            // D3 but are skipped, since stat 4 is already in the output.
            for (int i = 0; i < completedStats1.size(); i++) {
                completedStat = completedStats1.get(i);
                for (int j = 0; j < completedStats1.size(); j++) {
                    completedStat1 = completedStats1.get(j);
                    if (completedStat.getStatId() == null || completedStat1.getStatId() == null ||
                        !completedStat.getStatId().equals(completedStat1.getStatId())) {
                        continue;
                    }
                    // Entries without a time are not compared, so an entry that starts the scan
                    // with no time stays its own candidate.
                    if (completedStat1.getTime() == null || completedStat.getTime() == null) {
                        continue;
                    }
                    try {
                        // Days are compared through the time strings, not the numeric times
                        // checked above.
                        time = sdfDaysOnly.parse(completedStat1.getTimeString());
                        time1 = sdfDaysOnly.parse(completedStat.getTimeString());
                        if (time != null && time.after(time1)) {
                            completedStat = completedStat1;
                        }
                    } catch (Exception e) {
                        if (BuildConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                // add if not existing yet
                boolean shouldAdd = true;
                // The first candidate found for a stat id wins; later candidates for the same stat
                // are skipped.
                for (CompletedStat existingStat: completedStats2) {
                    if (existingStat.getStatId() != null && existingStat.getStatId().equals(completedStat.getStatId())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) {
                    completedStats2.add(new CompletedStat(completedStat));
                }
            }
            if (listener != null) {
                listener.onPlayerStatsCompleted(completedStats2);
            }
        } else {
            if (listener != null) {
                listener.onPlayerStatsCompleted(completedStats1);
            }
        }
    }

    /**
     * Sends one player's current status for a match to the server as a live tagging save. The
     * client hears onPushSucceeded or onPushFailed; local maps are not touched.
     */
    public void pushPlayerStatusForMatch(Long matchId, Player player, PushPlayerStatusForMatchClient client, boolean fromQr) {
        log("pushPlayerStatusForMatch() matchId=" + matchId + "; playerId=" + (player != null ? player.getId() : "null") + "; isFromQr=" + fromQr);
        // The client is held weakly; with a null client the reference is empty and no callback is
        // made.
        WeakReference<PushPlayerStatusForMatchClient> clientWeakReference = new WeakReference<>(client);
        if (matchId != null && player != null) {
            ApiManager.cancelRequests("REQUEST_TAG_SAVE_PLAYER_STATUS");
            RequestSaveTagging request = new RequestSaveTagging();
            request.setApiKey(User.getInstance(context).getApiKey());
            MatchInfoToSave matchInfo = new MatchInfoToSave();
            ArrayList<PlayerToSave> playersToSave = new ArrayList<>();
            PlayerToSave playerToSave = new PlayerToSave();
            playerToSave.setId(player.getId());
            PlayerStatus playerStatus = player.getPlayerStatus();
            // A player without a status is sent with a null status id.
            playerToSave.setStatus(playerStatus != null ? playerStatus.getId() : null);
            playersToSave.add(playerToSave);
            matchInfo.setPlayers(playersToSave);
            // The save carries no actions and a new Possession, only the player's status.
            matchInfo.setActions(new ArrayList<>(0));
            matchInfo.setPossession(new Possession());
            request.setMatchInfoToSave(matchInfo);
            // live is always sent as 1, and method is "qr" only when fromQr is true, otherwise
            // null.
            request.setLive(1);
            request.setMethod(fromQr ? "qr" : null);
            ApiManager.getService().saveTagging(matchId, request).enqueue(new CancelableCallback<ResponseTaggedActions>() {
                @Override
                public void handleResponse(Call<ResponseTaggedActions> call, Response<ResponseTaggedActions> response) {
                    boolean success;
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_SAVE_PLAYER_STATUS success");
                        // Success needs both a body and isSuccess true; an HTTP error without a
                        // parsed body counts as failure.
                        success = response.body().isSuccess();
                    } else {
                        log("onResponseGot() REQUEST_TAG_SAVE_PLAYER_STATUS not success; statusCode=" + (response != null ? response.code() : null));
                        success = false;
                    }
                    PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
                    if (clientLocal != null) {
                        if (success) {
                            clientLocal.onPushSucceeded();
                        } else {
                            clientLocal.onPushFailed();
                        }
                    }
                }

                @Override
                public void handleFailure(Call<ResponseTaggedActions> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
                    if (clientLocal != null) {
                        clientLocal.onPushFailed();
                    }
                }
            });
            return;
        }
        // A null match id or player fails at once, before returning, without any request.
        PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
        if (clientLocal != null) {
            clientLocal.onPushFailed();
        }
    }

    /**
     * Sends the statuses of several players for a match in one live tagging save, reporting
     * through the same weakly held client.
     */
    public void pushPlayerStatusesForMatch(Long matchId, List players, PushPlayerStatusForMatchClient client, boolean fromQr) {
        log("pushPlayerStatusesForMatch() matchId=" + matchId + "; players size=" + (players != null ? players.size() : "null") + "; isFromQr=" + fromQr);
        WeakReference<PushPlayerStatusForMatchClient> clientWeakReference = new WeakReference<>(client);
        if (matchId != null && players != null) {
            ApiManager.cancelRequests("REQUEST_TAG_SAVE_PLAYERS_STATUSES");
            RequestSaveTagging request = new RequestSaveTagging();
            request.setApiKey(User.getInstance(context).getApiKey());
            MatchInfoToSave matchInfo = new MatchInfoToSave();
            ArrayList<PlayerToSave> playersToSave = new ArrayList<>();
            // Every item is cast to Player, so the list must hold only non-null Player objects; an
            // empty list sends a save with no players.
            for (Object item : players) {
                Player player = (Player) item;
                PlayerToSave playerToSave = new PlayerToSave();
                playerToSave.setId(player.getId());
                PlayerStatus playerStatus = player.getPlayerStatus();
                playerToSave.setStatus(playerStatus != null ? playerStatus.getId() : null);
                playersToSave.add(playerToSave);
            }
            matchInfo.setPlayers(playersToSave);
            matchInfo.setActions(new ArrayList<>(0));
            matchInfo.setPossession(new Possession());
            request.setMatchInfoToSave(matchInfo);
            request.setLive(1);
            request.setMethod(fromQr ? "qr" : null);
            ApiManager.getService().saveTagging(matchId, request).enqueue(new CancelableCallback<ResponseTaggedActions>() {
                @Override
                public void handleResponse(Call<ResponseTaggedActions> call, Response<ResponseTaggedActions> response) {
                    boolean success;
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_SAVE_PLAYERS_STATUSES success");
                        success = response.body().isSuccess();
                    } else {
                        log("onResponseGot() REQUEST_TAG_SAVE_PLAYERS_STATUSES not success; statusCode=" + (response != null ? response.code() : null));
                        success = false;
                    }
                    PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
                    if (clientLocal != null) {
                        if (success) {
                            clientLocal.onPushSucceeded();
                        } else {
                            clientLocal.onPushFailed();
                        }
                    }
                }

                @Override
                public void handleFailure(Call<ResponseTaggedActions> call, Throwable t) {
                    if (BuildConfig.DEBUG && t != null) {
                        t.printStackTrace();
                    }
                    PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
                    if (clientLocal != null) {
                        clientLocal.onPushFailed();
                    }
                }
            });
            return;
        }
        // A null match id or player list fails at once, without any request.
        PushPlayerStatusForMatchClient clientLocal = clientWeakReference.get();
        if (clientLocal != null) {
            clientLocal.onPushFailed();
        }
    }
}
