/*
 * Shows a searchable, pull-to-refresh list of stats, each with a count of how many times it was
 * completed. The first load of a view asks the shared UserData store for stats and gets them back
 * in onStatsReceived; a pull refresh waits 750 ms and then calls the stats API directly. Both
 * paths end in onGetStatsSuccess or onGetStatsError. A success fills allStats, starts a
 * completed-stats request that sets each stat's count, and rebuilds filteredStats from the search
 * text, which is the list the adapter shows. Whether a wait dialog is wanted is kept in a saved
 * flag, so the dialog can be shown again on resume.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.activities.CreateTestActivity;
import com.velnevel.android2.activities.MainActivity;
import com.velnevel.android2.activities.StatSelectTeamActivity;
import com.velnevel.android2.adapters.StatsListAdapter;
import com.velnevel.android2.custom.CustomDividerItemDecoration;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.data.GetCompletedStatsListener;
import com.velnevel.android2.data.GetStatsListener;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.model.Stat;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseStats;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class StatsFragment
        extends BottomNavigationFragment
        implements CustomSwipeRefreshLayout.OnRefreshListener, TextWatcher, StatsListAdapter.StatsListAdapterClient, GetStatsListener, GetCompletedStatsListener {


    // views
    @BindView(R.id.fragment_stats_tv_no_data)
    TextView tvNoData;
    @BindView(R.id.fragment_stats_et_search)
    EditText etSearch;
    @BindView(R.id.fragment_stats_csrl)
    CustomSwipeRefreshLayout csrlStats;

    @BindView(R.id.fragment_stats_rv)
    RecyclerView rvStats;

    private Unbinder unbinder;


    /**
     * Holds every stat received. filteredStats is the subset that matches filterText and is the
     * very list object handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<Stat> allStats;
    private List<Stat> filteredStats;
    private StatsListAdapter statsAdapter;

    /**
     * Trimmed, lower-cased search text; null or empty means no filter.
     */
    private String filterText;

    /**
     * Stays true until the first stopRefresh, which passes it to the refresh layout and then
     * clears it; startRefresh uses it to move the spinner down.
     */
    private boolean isFirstLoad = true;
    /**
     * When set, the next success clears the old lists before adding, so a reload replaces the data
     * instead of appending to it; a success or an error clears it.
     */
    private boolean isPullRefresh = false;

    /**
     * Runs the delayed pull-refresh reload on the looper of the thread that built the fragment;
     * onDestroyView empties its queue.
     */
    private final Handler handler = new Handler();


    /**
     * Saved and restored with the instance state; true while a wait dialog is wanted, so onResume
     * can show it again.
     */
    @State
    boolean mDialogWaitShouldBeVisible = false;

    /**
     * The last dialog shown; it can be null after recreation even while a dialog tagged
     * DialogWait.TAG is still attached.
     */
    private DialogWait waitDialog = null;


    public StatsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        // Points the inherited rootView at the layout's root container.
        this.rootView = view.findViewById(R.id.fragment_stats_root);
        // Fills the four @BindView fields; the Unbinder is kept so onDestroyView can null them
        // again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reload still due after a pull to refresh would find no views: it is dropped
        handler.removeCallbacksAndMessages(null);
        logDebug("onDestroyView()");
        // From here on the view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onNavigationReset() {
        super.onNavigationReset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the saved flag says a dialog was pending, for example after recreation, it is shown
        // again.
        restoreWaitDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logDebug("onViewCreated()");
        // Views are rebuilt on every onCreateView and each is set up, but the lists and adapter
        // outlive them; those and the first load come only when they have not been created yet,
        // so returning to this tab does not reload.
        boolean firstView = allStats == null || statsAdapter == null || filteredStats == null;
        applyFonts();
        attachSearchWatcher();
        setupList();
        if (firstView) {
            // Resetting both flags makes this load use the first-load spinner offset and add to
            // the lists instead of clearing them.
            isFirstLoad = true;
            isPullRefresh = false;
            startRefresh();
            // With isInitial true the stats come from UserData, not from a direct API call.
            loadDataFromNetwork(true);
        }


    }

    public void restoreWaitDialog() {
        if (mDialogWaitShouldBeVisible) {
            showWaitDialog();
        }
    }

    @Override
    public void onStatsReceived(List<Stat> stats) {
        logDebug("onGetStatsListenerResult()");
        // The flag is cleared before hiding, so a later onResume does not bring the dialog back.
        mDialogWaitShouldBeVisible = false;
        hideWaitDialog();
        onGetStatsSuccess(stats);
    }

    @Override
    public void onRefresh() {
        logDebug("onRefresh() is refreshing=" + csrlStats.isRefreshing());
        // Makes the coming success replace the list rather than append to it.
        isPullRefresh = true;
        // The swipe layout already shows its spinner; the API call starts 750 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFromNetwork(false);
            }
        }, 750);
    }

    @Override
    public void onItemClick(int position) {
        // The bounds check drops taps on positions that no longer exist after the filtered list
        // shrank.
        if (filteredStats != null && position < filteredStats.size()) {
            try {
                logDebug("onStatsListAdapterItemClick() statId=" + filteredStats.get(position).getId());

                Intent intent = new Intent(getActivity(), StatSelectTeamActivity.class);
                // The Stat is cast to Parcelable to travel in the intent; a failed cast or a null
                // activity throws, and the catch only prints the error in debug builds.
                intent.putExtra("EXTRA_STAT", (Parcelable) filteredStats.get(position));
                // Started from the activity with request code 10002, so the result goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 10002);
            } catch (Exception ex) {
                if (BuildConfig.DEBUG) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void onStatsItemLongClick(int position) {

    }

    @Override
    public void onCompletedStatsReceived(List<CompletedStat> completedStats) {

        mDialogWaitShouldBeVisible = false;
        hideWaitDialog();

        // Every count is reset to zero first, so a repeated request does not add to old counts.
        for (Stat stat : allStats) {
            stat.setCompletedTimes(0);
        }
        // Each completed entry adds one to every stat with an equal id; for example, three entries
        // with statId 5 give stat 5 a count of 3. Entries or stats with null ids are skipped.
        for (CompletedStat completedStat : completedStats) {
            for (Stat stat : allStats) {
                if (completedStat.getStatId() != null && stat.getId() != null && completedStat.getStatId().equals(stat.getId())) {
                    stat.setCompletedTimes(stat.getCompletedTimes() + 1);
                }
            }
        }
        // filteredStats holds the same Stat objects, so notifying the adapter is enough for the
        // visible rows to show the new counts.
        statsAdapter.notifyDataSetChanged();
    }


    public void startAddTestActivity() {
        logDebug("onClickAddTest()");
        try {
            Intent intent = new Intent(getActivity(), CreateTestActivity.class);
            // Request code 10007 goes to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 10007);
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) {
                ex.printStackTrace();
            }
        }
    }

    public void reloadStatsList() {
        logDebug("refreshList");

        showWaitDialog();

        // Goes through UserData like the first load, but with isPullRefresh set, so
        // onStatsReceived leads to a success that replaces the lists; the swipe spinner is not
        // started here.
        isPullRefresh = true;
        UserData.getInstance(getActivity().getApplicationContext()).getStats(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, "  Sprint " becomes "sprint", which is then matched against lower-cased
        // stat names.
        filterText = (editable.toString()).trim().toLowerCase();
        filterResults();
    }


    private void loadCompletedStats() {

        logDebug("countCompletedStats()");
        showWaitDialog();
        // The answer arrives in onCompletedStatsReceived, which sets the counts.
        UserData.getInstance(getContext()).getCompletedStats(this);
    }

    private void filterResults() {
        logDebug("filterResults() filter=" + filterText);

        // With no stats loaded, filteredStats is left untouched and only the no-data text is
        // updated.
        if (allStats != null && allStats.size() > 0) {
            filteredStats.clear();
            statsAdapter.notifyDataSetChanged();

            // An empty filter copies every stat; otherwise the match is a case-insensitive
            // substring, so "run" keeps "Long Run" and "Running" but not "Sprint". Stats with a
            // null name never match.
            if (filterText == null || filterText.length() == 0) {
                filteredStats.addAll(allStats);
                statsAdapter.notifyDataSetChanged();
            } else {
                for (Stat stat : allStats) {
                    if (stat.getName() != null) {
                        if (stat.getName().toLowerCase().contains(filterText)) {
                            filteredStats.add(stat);
                            statsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        updateNoDataView();
    }


    private void hideWaitDialog() {

        // After the activity is recreated the field is null while the dialog may still be
        // attached, so it is looked up by tag before being dismissed; once the fragment has left
        // its screen (an answer coming after the screen closed) there is none to look up.
        if (waitDialog == null && getHost() != null) {
            waitDialog = (DialogWait) getChildFragmentManager().findFragmentByTag(DialogWait.TAG);
        }

        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private void setupList() {

        // Runs for every new view: the new RecyclerView needs its own layout manager and divider.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvStats.setLayoutManager(linearLayoutManager);

        RecyclerView.ItemDecoration itemDecoration = new CustomDividerItemDecoration(getContext(), R.drawable.divider_list_1dp, true, true);
        rvStats.addItemDecoration(itemDecoration);

        if (statsAdapter == null) { // a rebuilt view gets the lists and adapter of the first one
            allStats = new ArrayList<>();
            filteredStats = new ArrayList<>();
            statsAdapter = new StatsListAdapter(getContext(), filteredStats, this);
        }
        rvStats.setAdapter(statsAdapter);

        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        csrlStats.setOnRefreshListener(this);
        csrlStats.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3);

    }


    private void attachSearchWatcher() {
        logDebug("initializeViews()");
        // Every TextWatcher callback leads to afterTextChanged, which filters the list.
        if (etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }


    private void loadDataFromNetwork(boolean isInitial) {
        logDebug("loadDataFromNetwork() isInitial=" + isInitial);
        // The initial path returns as soon as UserData has been asked; if anything in it throws,
        // the code falls through to the network request below.
        if (isInitial) {
            try {
                logDebug("loading data from user data");
                showWaitDialog();
                UserData.getInstance(getActivity().getApplicationContext()).getStats(this);
                //intentional return
                return;
            } catch (Exception ex) {
                if (BuildConfig.DEBUG) {
                    ex.printStackTrace();
                }
            }
        }


        // Offline, the user gets a toast and the spinner stops, with no request made.
        if (Utils.isNetworkAvailable(getContext())) {
            //cancel running
            ApiManager.cancelCallbacks("REQUEST_TAG_GET_STATS");

            //call
            Call<ResponseStats> call = ApiManager.getService().getStats(User.getInstance(getContext()).getToken());
            call.enqueue(new CancelableCallback<ResponseStats>() {
                @Override
                public void handleFailure(Call<ResponseStats> call, Throwable t) {
                    onGetStatsError(null, t);
                }

                @Override
                public void handleResponse(Call<ResponseStats> call, Response<ResponseStats> response) {


                    // A body whose success flag is false goes to the error path; because Retrofit
                    // gives a null errorBody() for a 2xx status, that path ends in the generic
                    // unknown-error toast.
                    if (response != null && response.body() != null) {
                        logDebug("onResponseGot() REQUEST_TAG_GET_STATS success");
                        if (response.body().isSuccess()) {
                            onGetStatsSuccess(response.body().getStats());
                        } else {
                            onGetStatsError(response.errorBody(), null);
                        }
                    } else {
                        // A null body comes with a non-2xx status or an empty 2xx body; the error
                        // body, if any, is passed on to be parsed.
                        logDebug("onResponseGot() REQUEST_TAG_GET_STATS not success; statusCode=" + (response == null ? "null" : response.code()));
                        onGetStatsError((response == null ? null : response.errorBody()), null);
                    }
                }
            });

        } else {
            CustomToast.showToast(getContext(), getString(R.string.error_no_connection), Toast.LENGTH_SHORT, 0);
            stopRefresh();
            updateNoDataView();
        }
    }

    private void logDebug(String message) {
        if (BuildConfig.DEBUG) {
            if (message != null) {
                Log.e("StatsFragment", message);
            }
        }
    }


    /**
     * Returns a fragment with an empty arguments Bundle.
     */
    public static StatsFragment newInstance() {

        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    private void onGetStatsError(ResponseBody response, Throwable t) {
        logDebug("onGetStatsError()");

        if (BuildConfig.DEBUG) {
            if (t != null) {
                t.printStackTrace();
            }
        }

        // Clearing the flag keeps the next success from wiping the lists.
        if (isPullRefresh) {
            isPullRefresh = false;
        }

        // isAdded() guards the toasts and views below; when it is false the method returns before
        // touching them.
        if (!isAdded()) {
            return;
        }

        boolean handled = false;

        if (response != null) {
            try {
                // Reading the string consumes the error body; it is parsed as ResponseStats, and
                // only the first error message is shown.
                String strResponse = response.string();
                ResponseStats responseStats = new Gson().fromJson(strResponse, ResponseStats.class);
                if (responseStats != null) {
                    if (responseStats.getErrors() != null && responseStats.getErrors().size() > 0) {
                        CustomToast.showToast(getContext(), responseStats.getErrors().get(0), Toast.LENGTH_LONG, 0);
                    }
                }
                // a parsed error body suppresses the generic error toast
                handled = true;
            } catch (Exception ex) {
                if (BuildConfig.DEBUG) {
                    ex.printStackTrace();
                }
            }
        }

        if (!handled) {
            CustomToast.showToast(getContext(), getString(R.string.error_unknown), Toast.LENGTH_SHORT, 0);
        }

        // Both outcomes end the spinner and update the no-data text.
        stopRefresh();
        updateNoDataView();
    }

    private void onGetStatsSuccess(List<Stat> stats) {
        logDebug("onGetStatsSuccess()");


        // A result that arrives after the fragment left its activity changes nothing, and
        // isPullRefresh stays set.
        if (!isAdded()) {
            return;
        }

        // A refresh replaces the old data: the lists are emptied before the new stats are added.
        if (isPullRefresh) {
            isPullRefresh = false;
            allStats.clear();
            filteredStats.clear();
            statsAdapter.notifyDataSetChanged();
        }

        // An empty or null result after a refresh leaves the lists empty, so the no-data text
        // shows; on a first load the existing lists are kept as they are.
        if (stats != null && stats.size() > 0) {
            logDebug("onGetStatsSuccess() stats size=" + stats.size());
            allStats.addAll(stats);
            // The completed-stats request starts before filtering; its counts arrive later and
            // update the rows in place.
            loadCompletedStats();
            filterResults();
        } else {
            logDebug("onGetStatsSuccess() stats size=empty");
        }


        stopRefresh();
        updateNoDataView();
    }


    private void applyFonts() {
        logDebug("setFonts()");
        if (tvNoData != null) {
            tvNoData.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }
        if (etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(getContext()).getLight());
        }
    }

    private void updateNoDataView() {
        logDebug("showNoDataViewsIfNeeded()");
        // Based on filteredStats, so a search with no matches also shows the no-data text.
        if (filteredStats == null || filteredStats.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    private void showWaitDialog() {
        // The flag is set even when no dialog is shown, so onResume can show one once it is
        // allowed.
        mDialogWaitShouldBeVisible = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // A dialog is shown only under MainActivity while the stats tab is selected; any
            // earlier dialog is hidden first, so repeated calls do not stack dialogs.
            if (mainActivity != null && mainActivity.isStatsFragmentSelected()) {
                hideWaitDialog();
                waitDialog = new DialogWait();
                waitDialog.show(getChildFragmentManager(), DialogWait.TAG);
            }
        }
    }

    private synchronized void startRefresh() {
        logDebug("startRefresh()");

        if (isFirstLoad) {
            // On the first load the spinner ends 24 dp down, converted to pixels; for example, 72
            // px at a density of 3.0.
            csrlStats.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        }

        csrlStats.setRefreshing(true, false);
    }

    private synchronized void stopRefresh() {
        logDebug("stopRefresh()");

        // isFirstLoad is passed to the layout and then cleared, so the first-load handling happens
        // once, with the first view.
        csrlStats.setRefreshing(false, isFirstLoad);
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

}
