/*
 * Shows the signed-in user's teams in a list that can be searched by name and refreshed by pulling
 * down, or, for a user in the player role, shows only the player content and loads nothing. On a
 * new view the list is filled from the teams cached in UserData, and the network is used only if
 * that step throws. A pull to refresh always goes to the network. A network result is merged with
 * the user's created teams, skipping any whose id is already there. filterTeams then copies the
 * teams whose names match the search text into filteredTeams, which backs the adapter. The
 * refreshing flag, shared by onRefresh, refreshList and both handlers, makes the next success
 * empty both lists before adding, while initialLoad marks the first spinner.
 */
package com.velnevel.android2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.activities.CreateTeamActivity;
import com.velnevel.android2.activities.TeamActivity;
import com.velnevel.android2.adapters.TeamsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Team;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseTeams;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is its own adapter client, refresh listener and search-box text watcher, so taps,
 * pulls and typing all come back into this one object.
 */
public class ProfilesFragment extends BottomNavigationFragment implements TeamsListAdapter.TeamsListAdapterClient, CustomSwipeRefreshLayout.OnRefreshListener, TextWatcher {

    /**
     * Stays true until the first stopRefresh; while it is true, startRefresh moves the spinner
     * down and stopRefresh passes true to setRefreshing.
     */
    private boolean initialLoad = true;
    /**
     * Set by onRefresh and refreshList and cleared by both handlers; while it is true,
     * handleTeamsSuccess replaces the lists instead of appending to them.
     */
    private boolean refreshing = false;

    private Unbinder unbinder;

    //region fields
    @BindView(R.id.rlContentManager)
    RelativeLayout rlContentManager;
    @BindView(R.id.rlContentPlayer)
    RelativeLayout rlContentPlayer;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.csrlTeams)
    CustomSwipeRefreshLayout csrlTeams;
    @BindView(R.id.rvTeams)
    RecyclerView rvTeams;

    @BindView(R.id.etSearch)
    EditText etSearch;
    //endregion

    //region helper fields
    private List teams;
    /**
     * The adapter is built once over this list object, and every change goes into that same object
     * followed by notifyDataSetChanged; teams holds everything loaded, and this holds the part of
     * it that matches filterText.
     */
    private List filteredTeams;
    private TeamsListAdapter teamsAdapter;
    /**
     * Already trimmed and lower-cased by afterTextChanged; while it is null or empty, every team
     * passes the filter.
     */
    private String filterText;
    private final Handler handler = new Handler();
    //endregion

    public static ProfilesFragment newInstance() {
        ProfilesFragment fragment = new ProfilesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onNavigationReset() {
        super.onNavigationReset();
    }

    @Override
    public void onRefresh() {
        logDebug("onRefresh() is refreshing=" + csrlTeams.isRefreshing());
        refreshing = true;
        // The load runs 750 ms later and bypasses the cached teams, always going to the network.
        // onDestroyView drops it if the view goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFromNetwork(false);
            }
        }, 750L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profiles, container, false);

        rootView = view.findViewById(R.id.rlRoot);
        // Binding has to follow inflation; the returned Unbinder is what onDestroyView uses to
        // null the view fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reload still due after a pull to refresh would find no views: it is dropped
        handler.removeCallbacksAndMessages(null);
        // From here until the next onCreateView, every bound view field is null.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logDebug("onViewCreated()");

        // A player gets only rlContentPlayer: no list is set up and nothing is loaded, so the list
        // fields stay unset.
        boolean isPlayer = UserData.getInstance(getContext()).isPlayerRole();
        if (isPlayer) {
            rlContentManager.setVisibility(View.GONE);
            rlContentPlayer.setVisibility(View.VISIBLE);
        } else {
            rlContentPlayer.setVisibility(View.GONE);
            rlContentManager.setVisibility(View.VISIBLE);

            // The lists and adapter survive view recreation, so they are made and first loaded
            // only once per fragment instance; every view, a recreated one too, is set up.
            boolean firstView = teams == null || teamsAdapter == null || filteredTeams == null;
            applyFonts();
            initializeViews();
            // This must run before the load, because handleTeamsSuccess writes into the lists and
            // adapter created here; firstView is read beforehand because this call makes them
            // non-null.
            setupRecyclerView();
            if (firstView) {
                // Both flags are reset so the first spinner is moved down and the first success
                // appends to the lists, which are still empty.
                initialLoad = true;
                refreshing = false;
                startRefresh();
                // Passing true tries the cached teams first, so a first view normally appears
                // without a request.
                loadDataFromNetwork(true);
            }
        }
    }

    private void initializeViews() {
        logDebug("initializeViews()");

        if (etSearch != null)
            etSearch.addTextChangedListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvTeams.setLayoutManager(layoutManager);
        rvTeams.addItemDecoration(new CustomDividerItemDecoration(getContext(), R.drawable.divider, true, true));

        if (teamsAdapter == null) { // a recreated view gets the lists and adapter of the first one
            teams = new ArrayList<>();
            filteredTeams = new ArrayList<>();
            // Every later change to filteredTeams is made on this same list object, never by
            // swapping in a new one.
            teamsAdapter = new TeamsListAdapter(getContext(), filteredTeams, this);
        }
        rvTeams.setAdapter(teamsAdapter);

        csrlTeams.setOnRefreshListener(this);
        csrlTeams.setColorSchemeResources(R.color.color_primary, R.color.color_primary_lite, R.color.black);
    }

    private void applyFonts() {
        logDebug("setFonts()");
        if (tvNoData != null)
            tvNoData.setTypeface(FontsUtils.getInstance(getContext()).getRegular());

        if (etSearch != null)
            etSearch.setTypeface(FontsUtils.getInstance(getContext()).getLight());
    }

    //region load data
    private void loadDataFromNetwork(boolean isInitial) {
        logDebug("loadDataFromNetwork() isInitial=" + isInitial);
        // The cached teams are shown and the method returns; only an exception, such as from
        // getActivity() being null or from the handling itself, falls through to the network
        // request.
        if (isInitial) {
            try {
                logDebug("loading data from user data");
                handleTeamsSuccess(UserData.getInstance(getActivity().getApplicationContext()).getTeams(), false);

                //early return
                logDebug("loaded data from user data");
                return;
            } catch (Exception e) {
                if (BuildConfig.DEBUG) e.printStackTrace();
            }
        }

        //		get data from api
        if (Utils.isNetworkAvailable(getContext())) {
            //only one request at time
            ApiManager.cancelCallbacks("REQUEST_TAG_GET_TEAMS");
            // Any earlier teams request under the same tag is cancelled first, so at most one is
            // in flight and only the newest result reaches the handlers.
            Call<ResponseTeams> call = ApiManager.getService().getTeams(User.getInstance(getContext()).getApiKey());
            call.enqueue(new CancelableCallback<ResponseTeams>() {
                @Override
                public void handleResponse(Call call, Response response) {
                    // There are three outcomes: a body with isSuccess goes to the success handler;
                    // a body without it drops to the error call at the end; a missing response or
                    // body takes the else branch.
                    if (response != null && response.body() != null) {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TEAMS success");
                        if (((ResponseTeams) response.body()).isSuccess()) {
                            handleTeamsSuccess(((ResponseTeams) response.body()).getTeams(), true);

                            //early return
                            return;
                        }
                    } else {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TEAMS not success; statusCode=" + (response != null ? response.code() : "null"));
                        handleTeamsError(response == null ? null : response.errorBody(), null);

                        //early return
                        return;
                    }
                    handleTeamsError(response == null ? null : response.errorBody(), null);
                }

                @Override
                public void handleFailure(Call call, Throwable t) {
                    handleTeamsError(null, t);
                }
            });
        } else {
            // refreshing is left as it is here, so the next successful handling still empties the
            // lists first.
            CustomToast.showToast(getContext(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT, 0);
            stopRefresh();
            updateNoDataView();
        }
    }
    //endregion

    private void logDebug(String msg) {
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("ProfilesFragment", msg);
        }
    }

    public void openCreateTeam() {
        logDebug("onClickAddTeam()");
        try {
            //go to create team
            Intent createTeamIntent = new Intent(getActivity(), CreateTeamActivity.class);
            // Started from the activity, so the result for request code 10004 goes to the
            // activity's onActivityResult and not to this fragment.
            getActivity().startActivityForResult(createTeamIntent, 10004);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    //region response handlers
    private void handleTeamsError(ResponseBody errorBody, Throwable throwable) {
        logDebug("onGetTeamsError()");
        if (BuildConfig.DEBUG && throwable != null)
            throwable.printStackTrace();

        // Cleared so that a later success appends to the lists instead of clearing them.
        if (refreshing) {
            refreshing = false;
        }
        //early return
        if (!isAdded()) return;
        // the generic message is shown only when the error body could not be read
        boolean errorBodyParsed = false;
        // The body stream can be read only once. If it parses but holds no errors, for example
        // "{}", then errorBodyParsed is true and no toast is shown at all.
        if (errorBody != null) {
            try {
                ResponseTeams errorResponse = new Gson().fromJson(errorBody.string(), ResponseTeams.class);
                if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0) {
                    CustomToast.showToast(getContext(), errorResponse.getErrors().get(0), Toast.LENGTH_LONG, 0);
                }
                errorBodyParsed = true;
            } catch (Exception parsingException) {
                if (BuildConfig.DEBUG) parsingException.printStackTrace();
            }
        }
        if (!errorBodyParsed) {
            CustomToast.showToast(getContext(), getString(R.string.error_loading_teams), Toast.LENGTH_SHORT, 0);
        }
        stopRefresh();
        updateNoDataView();
    }

    /**
     * loadedTeams is appended to teams, so the list grows unless refreshing was set first. An empty or
     * null loadedTeams still re-filters and stops the spinner.
     */
    private void handleTeamsSuccess(List loadedTeams, boolean fromNetwork) {
        logDebug("onGetTeamsSuccess()");
        //early return
        if (!isAdded()) return;
        // The lists are cleared and the adapter notified before any add, so the refreshed result
        // replaces the old one instead of joining it.
        if (refreshing) {
            refreshing = false;
            teams.clear();
            filteredTeams.clear();
            teamsAdapter.notifyDataSetChanged();
        }

        //all teams
        if (loadedTeams != null && loadedTeams.size() > 0) {
            logDebug("onGetTeamsSuccess() teams size=" + loadedTeams.size());
            teams.addAll(loadedTeams);
        } else {
            logDebug("onGetTeamsSuccess() teams size=empty");
        }
        // Only network results are merged with the created teams. Example: the network gives ids 1
        // and 2 and the created teams have ids 2 and 3, so teams ends as 1, 2, 3; a created team
        // with a null id is never added.
        if (fromNetwork) {
            //created teams
            List createdTeams = UserData.getInstance(getContext()).getCreatedTeams();
            if (createdTeams != null && createdTeams.size() > 0) {
                logDebug("onGetTeamsSuccess() createdTeams size=" + createdTeams.size());
                // check if not already added
                for (Object createdTeamObj : createdTeams) {
                    Team createdTeam = ((Team) createdTeamObj);
                    boolean found = false;
                    if (createdTeam.getId() != null) {
                        for (Object teamObj : teams) {
                            Team team = ((Team) teamObj);
                            if (team.getId() != null && team.getId().equals(createdTeam.getId())) {
                                found = true;
                            }
                        }
                        if (!found) {
                            teams.add(createdTeam);
                        }
                    }
                }
            } else {
                logDebug("onGetTeamsSuccess() createdTeams size=empty");
            }
        }
        // Rebuilds filteredTeams from teams with the current search text, which also updates the
        // no-data view.
        filterTeams();

        stopRefresh();
        updateNoDataView();
    }
    //endregion

    //region helper
    public void refreshList() {
        logDebug("refreshList");
        // Replaces the shown list with the cached teams without a request; because it goes through
        // handleTeamsSuccess, it also stops the spinner.
        refreshing = true;
        handleTeamsSuccess(UserData.getInstance(getActivity().getApplicationContext()).getTeams(), false);
    }

    private void filterTeams() {
        logDebug("filterResults() filter=" + filterText);
        // If teams is null or empty, filteredTeams is left unchanged and only the no-data view is
        // updated.
        if (teams != null && teams.size() > 0) {
            filteredTeams.clear();
            teamsAdapter.notifyDataSetChanged();
            if (filterText == null || filterText.length() == 0) {
                filteredTeams.addAll(teams);
                teamsAdapter.notifyDataSetChanged();
            } else {
                for (Object teamObj : teams) {
                    Team team = ((Team) teamObj);
                    // The match ignores case because filterText is lower-cased. Example: typing "
                    // FC " gives "fc", which matches "Lions FC"; a team with a null name never
                    // matches.
                    if (team.getName() != null && team.getName().toLowerCase().contains(filterText)) {
                        filteredTeams.add(team);
                        teamsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        updateNoDataView();
    }

    private void updateNoDataView() {
        logDebug("showNoDataViewsIfNeeded()");
        // The message is shown whenever nothing passes the filter, whether or not any teams are
        // loaded.
        tvNoData.setVisibility(filteredTeams == null || filteredTeams.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTeamClick(int position) {
        //early return
        if (filteredTeams == null || position >= filteredTeams.size())
            return;

        try {
            logDebug("onTeamsListAdapterViewItemClick() teamId=" + ((Team) filteredTeams.get(position)).getId());
            Intent intent = new Intent(getActivity(), TeamActivity.class);
            // The team is sent as a Parcelable extra, so the cast must succeed; a failure is
            // caught below and the tap does nothing. The result for code 10012 goes to the
            // activity.
            intent.putExtra("EXTRA_TEAM", (Parcelable) filteredTeams.get(position));

            getActivity().startActivityForResult(intent, 10012);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) e.printStackTrace();
        }
    }

    public void onTeamItemLongClick(int position) {
    }

    private synchronized void startRefresh() {
        logDebug("startRefresh()");
        //swipe refresh
        if (initialLoad) {
            // Only for the first load: the spinner's end offset is 24 dp converted to pixels for
            // the screen, for example 48 px at density 2.0.
            csrlTeams.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        }
        csrlTeams.setRefreshing(true, false);
    }

    private synchronized void stopRefresh() {
        logDebug("stopRefresh()");
        //swipe refresh
        csrlTeams.setRefreshing(false, initialLoad);
        // Cleared after the first stop, so startRefresh moves the spinner only until the first
        // load ends.
        if (initialLoad)
            initialLoad = false;
    }
    //endregion


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The filter is rerun on every edit, with the text trimmed and lower-cased to match the
        // comparison in filterTeams.
        filterText = editable.toString().trim().toLowerCase();
        filterTeams();
    }
}
