/*
 * Shows the user's matches in a list that can be searched and swiped, inside a bottom-navigation
 * tab. Matches come from the shared UserData store on the first view, or from the network on pull
 * to refresh. Every result goes through onGetMatchesSuccess, which puts today's matches first, and
 * then filterResults copies the ones that fit the search into filteredMatches, the list the
 * adapter is built over. Fields shared across callbacks set the order: refreshPending lets the
 * next result replace the old list, isLoadingFromNetwork makes results be dropped until
 * onUserDataLoaded clears it, and showRefreshIndicator limits the spinner offset to the first
 * refresh. A wait dialog covers the player-status lookup, and mRequestWasRunning carries it across
 * pause and resume.
 */
package com.velnevel.android2.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.R;
import com.velnevel.android2.activities.CreateEventActivity;
import com.velnevel.android2.activities.PlayerQrScanActivity;
import com.velnevel.android2.activities.PlayersStatusesActivity;
import com.velnevel.android2.activities.TagActivity;
import com.velnevel.android2.adapters.MatchesListAdapter;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.data.GetPlayersForTeamWithLocalStatusesListener;
import com.velnevel.android2.data.IUserDataClient;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.model.PlayerRegistrationType;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseMatches;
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

public class MatchesFragment extends BottomNavigationFragment
        implements MatchesListAdapter.MatchesListAdapterClient, CustomSwipeRefreshLayout.OnRefreshListener,
                   TextWatcher, IUserDataClient, GetPlayersForTeamWithLocalStatusesListener {

    private static final String TAG = "MatchesFragment";

    /**
     * ButterKnife.bind in onCreateView fills these four views, and unbind in onDestroyView sets
     * them back to null, so they can only be used between those two calls.
     */
    @BindView(R.id.tv_matches_no_data) TextView tvNoData;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.srl_matches) CustomSwipeRefreshLayout csrlMatches;
    @BindView(R.id.rv_matches) RecyclerView rvMatches;
    private Unbinder unbinder;

    /**
     * Built over filteredMatches; the code changes that list only in place and then calls
     * notifyDataSetChanged.
     */
    private MatchesListAdapter adapter;
    /**
     * allMatches holds every loaded match with today's first, and filteredMatches holds the ones
     * that fit the search, in the same order. Both are raw lists of MatchTraining, created
     * together with the adapter in setupMatchesList.
     */
    private List allMatches;
    private List filteredMatches;

    /**
     * Trimmed, lower-cased search text; null or empty means every match is shown.
     */
    private String filterText;
    /**
     * Stays true until the first stopRefresh. startRefresh uses it to set the spinner offset, and
     * stopRefresh passes it on before clearing it.
     */
    private boolean showRefreshIndicator = true;
    /**
     * Set by onRefresh and refreshList, cleared by onGetMatchesSuccess or onGetMatchesError. While
     * it is set, the next result empties both lists before it is applied.
     */
    private boolean refreshPending = false;
    /**
     * True from the moment a network load starts until onUserDataLoaded; meanwhile
     * onGetMatchesSuccess ignores every result it is given.
     */
    private boolean isLoadingFromNetwork = false;
    /**
     * Runs the delayed reload posted by onRefresh; onDestroyView removes anything still waiting.
     */
    private final Handler handler = new Handler();

    /**
     * Icepick saves and restores this value. onPause sets it when the wait dialog is on screen,
     * onResume shows a new dialog when it is set, and onPlayersForTeamReceived clears it.
     */
    @State
    boolean mRequestWasRunning = false;
    private DialogWait waitDialog = null;

    /**
     * The arguments bundle stays empty; it is only there so the fragment has one.
     */
    public static MatchesFragment newInstance() {
        MatchesFragment fragment =  new MatchesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_matches, container, false);
        // rootView is a field of the parent class.
        rootView = view.findViewById(R.id.rl_root);
        // Kept so onDestroyView can release the bindings of this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logDebug("onViewCreated()");
        // Every view is set up, a rebuilt one too. The lists, adapter and first load come only with
        // the first view: if the view is rebuilt while they still exist, the fragment keeps its
        // data and does not reload.
        boolean firstView = allMatches == null
                || adapter == null
                || filteredMatches == null;
        setFonts();
        initializeViews();
        setupMatchesList();
        if (firstView) {

            // The first load resets the refresh state so the spinner gets its offset.
            // loadDataFromNetwork(true) shows the UserData matches and only goes to the network if
            // that throws.
            showRefreshIndicator = true;
            refreshPending = false;
            startRefresh();
            loadDataFromNetwork(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reload still due after a pull to refresh would find no views: it is dropped
        handler.removeCallbacksAndMessages(null);
        // From here on the bound view fields are null, which is why the posted reload is removed
        // first.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for UserData callbacks, then replays the state they carry. If all data is
        // already loaded, onUserDataLoaded runs now, so a load that finished while the fragment
        // was paused still reaches the list.
        UserData.getInstance(getContext()).registerClient(this);
        onUserDataProgress(UserData.getInstance(getContext()).getFinishedCount());
        if(UserData.getInstance(getContext()).isAllLoaded()){
            onUserDataLoaded(UserData.getInstance(getContext()).hasRegistrationError());
        }

        // A player lookup that was still waiting at onPause gets a new wait dialog, because
        // onPause dismissed the old one.
        if(mRequestWasRunning) {
            showWaitDialog();
        }
    }

    @Override
    public void onUserDataLoaded(boolean hasRegistrationError){
        logDebug("onUserDataLoaded()");
        // isAdded guards against a callback after detach. The flag is cleared before
        // onGetMatchesSuccess runs, because that method drops results while it is set;
        // hasRegistrationError is not used here.
        if(isAdded()){
            isLoadingFromNetwork = false;
            onGetMatchesSuccess(UserData.getInstance(getActivity().getApplicationContext()).getMatches());
        }
    }

    @Override
    public void onUserDataProgress(int status) {
        // Nothing for now
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops UserData callbacks while paused; onResume registers again and replays what was
        // missed.
        UserData.getInstance(getContext()).clearClient();

        // Read before dismissWaitDialog, so it records whether the dialog was still on screen at
        // pause.
        mRequestWasRunning = waitDialog != null && waitDialog.isAdded();

        dismissWaitDialog();
    }

    @Override
    public void onNavigationReset(){
        super.onNavigationReset();
    }

    /**
     * Shows UserData's current matches again. refreshPending lets onGetMatchesSuccess empty both
     * lists first, so an empty result leaves the list empty instead of keeping the old matches.
     */
    public void refreshList(){
        logDebug("refreshList");
        refreshPending = true;
        onGetMatchesSuccess(UserData.getInstance(getActivity().getApplicationContext()).getMatches());
    }

    public void onClickAddEvent(){
        logDebug("onClickAddEvent()");
        // The create screen is opened as a match, not a training, from the host activity with
        // request code 10009, so the result goes to the activity. Any exception, such as a null
        // activity, only shows the server error toast.
        try {
            getActivity().startActivityForResult(
                    new Intent(getActivity(), CreateEventActivity.class)
                            .putExtra("EXTRA_IS_TRAINING", false), 10009);
        }catch (Exception e){
            Toast.makeText(getContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
    }

    //----- CustomSwipeRefreshLayout.OnRefreshListener methods -----
    @Override
    public void onRefresh() {
        // Marks the refresh as pending and reloads from the network after 750 ms. Passing false
        // skips the UserData shortcut.
        logDebug("onRefresh() is refreshing=" + csrlMatches.isRefreshing());
        refreshPending = true;
        handler.postDelayed(new Runnable() {
            public void run() {
                loadDataFromNetwork(false);
            }
        }, 750);
    }

    @Override
    public void onMatchClick(int position) {
        // Positions refer to the filtered list on screen, so they are checked against
        // filteredMatches. The match and its analysis from UserData go to TagActivity, and errors
        // are only printed in debug builds.
        if(filteredMatches != null && position < filteredMatches.size()) {
            try {
                logDebug("onViewItemClick() matchId=" + ((MatchTraining)filteredMatches.get(position)).getId());
                Intent intent = new Intent(getActivity(), TagActivity.class);
                intent.putExtra("EXTRA_IS_TRAINING", false);
                intent.putExtra("EXTRA_MATCH", (Parcelable)filteredMatches.get(position));
                intent.putExtra("EXTRA_ANALYSIS", UserData.getInstance(getActivity().getApplicationContext()).getAnalysisForMatch(((MatchTraining)filteredMatches.get(position)).getId()));
                getActivity().startActivity(intent);
            }catch (Exception e){
                if(BuildConfig.DEBUG){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes from allMatches the match shown at this filtered position and leaves filteredMatches
     * as it is. The position must lie inside filteredMatches.
     */
    public void onDeleteItem(int position) {
        allMatches.remove(filteredMatches.get(position));
    }

    @Override
    public void onPlayerStatusesClick(int position) {
        // Shows the wait dialog and then asks UserData for the team's players with their local
        // statuses. The answer arrives in onPlayersForTeamReceived, which dismisses the dialog.
        if(filteredMatches != null && position < filteredMatches.size()) {
            try {
                MatchTraining selectedMatch = (MatchTraining) filteredMatches.get(position);
                Context context = getActivity();
                if(selectedMatch != null && context != null) {
                    logDebug("onPlayerStatusesClick() matchId=" + selectedMatch.getId());
                    showWaitDialog();
                    UserData.getInstance(context.getApplicationContext()).getPlayersForTeamWithLocalStatuses(selectedMatch.getTeamId(), selectedMatch.getId(), this, -1);
                }
            }catch (Exception e){
                if(BuildConfig.DEBUG){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit normalises the text, so "  Lions " becomes "lions", and then filters again.
        filterText = s.toString().trim().toLowerCase();
        filterResults();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void onPlayersForTeamReceived(Long teamId, Long matchTrainingId, ArrayList playerIds, int itemPosition) {
        // The registration type picks the screen: MANUAL and BOTH open PlayersStatusesActivity and
        // QR opens PlayerQrScanActivity. Any other value, null included, shows the server error
        // toast and starts nothing. The chosen screen is started from the host activity with
        // request code 10001.
        dismissWaitDialog();
        mRequestWasRunning = false; // answered while paused: onResume has no wait to show
        Activity activity = getActivity();
        if(activity != null) {
            Intent intent;
            PlayerRegistrationType registrationType = UserData.getInstance(activity).getPlayerRegistrationType();
            if (registrationType == PlayerRegistrationType.MANUAL) {
                intent = new Intent(activity, PlayersStatusesActivity.class);
            } else if (registrationType == PlayerRegistrationType.QR) {
                intent = new Intent(activity, PlayerQrScanActivity.class);
            } else if(registrationType == PlayerRegistrationType.BOTH) {
                intent = new Intent(activity, PlayersStatusesActivity.class);
            }else{
                Toast.makeText(getContext(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.startActivityForResult(intent
                    .putExtra("EXTRA_IS_TRAINING", false)
                    .putParcelableArrayListExtra("EXTRA_PLAYERS", playerIds)
                    .putExtra("EXTRA_TEAM_ID", teamId)
                    .putExtra("EXTRA_MATCH_TRAINING_ID", matchTrainingId), 10001);
        }
    }

    //-------------------- private methods -----------------------
    private void initializeViews(){
        // Runs for each new view, so a rebuilt EditText gets this fragment as its watcher too.
        logDebug("initializeViews()");
        if(etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }

    /**
     * Runs for every view: the layout manager, swipe helper and divider go onto each new
     * RecyclerView, while the lists and adapter are only created when they are missing.
     */
    private void setupMatchesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rvMatches.setLayoutManager(layoutManager);

        if (adapter == null) { // a rebuilt view gets the lists and adapter of the first one
            allMatches = new ArrayList();
            filteredMatches = new ArrayList();
            adapter = new MatchesListAdapter(getContext(), filteredMatches, this);
        }
        rvMatches.setAdapter(adapter);

        csrlMatches.setOnRefreshListener(this);
        csrlMatches.setColorSchemeResources(R.color.green_bright, R.color.green_medium, R.color.orange);

        attachSwipeActions();
        addDividerDecoration();
    }

    private void setFonts(){
        logDebug("setFonts()");
        if(tvNoData != null){
            tvNoData.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }
        if(etSearch != null){
            etSearch.setTypeface(FontsUtils.getInstance(getContext()).getLight());
        }
    }

    /**
     * Rebuilds filteredMatches from allMatches, taking all of them when there is no filter, or
     * else those whose team name or opposing team, lower-cased, contains filterText. For example,
     * with "fc" a match "FC North" against "Rovers" stays and "Lions" against "Tigers" goes. When
     * allMatches is null or empty, filteredMatches is left untouched and only the no-data text is
     * updated.
     */
    private void filterResults(){
        logDebug("filterResults() filter=" + filterText);
        if(allMatches != null && allMatches.size() > 0) {
            filteredMatches.clear();
            adapter.notifyDataSetChanged();

            if (filterText == null || filterText.length() == 0) {
                filteredMatches.addAll(allMatches);
                adapter.notifyDataSetChanged();
            } else {
                for (Object objectNext : allMatches) {
                    MatchTraining matchTraining = (MatchTraining) objectNext;
                    if ((matchTraining.getTeamName() != null && matchTraining.getTeamName().toLowerCase().contains(filterText))
                            || (matchTraining.getOpposingTeam() != null && matchTraining.getOpposingTeam().toLowerCase().contains(filterText))) {
                        filteredMatches.add(matchTraining);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        showNoDataViewsIfNeeded();
    }

    /**
     * With isInitialLoad, the UserData matches are shown and the method returns, so no request is
     * made. It falls through to the network only when that step throws.
     */
    private void loadDataFromNetwork(boolean isInitialLoad){
        logDebug("loadDataFromNetwork() isInitial=" + isInitialLoad);

        if(isInitialLoad){
            // try to load cached data first
            try {
                logDebug("loading data from user data");
                onGetMatchesSuccess(UserData.getInstance(getActivity().getApplicationContext()).getMatches());
                logDebug("loaded data from user data");
                return;
            }catch(Exception e){
                if(BuildConfig.DEBUG){
                    e.printStackTrace();
                }
            }
        }

        if(Utils.isNetworkAvailable(getContext())){
            // Set before the request. Because of it, onGetMatchesSuccess drops the response below
            // until onUserDataLoaded clears the flag.
            isLoadingFromNetwork = true;
            ApiManager.cancelCallbacks("REQUEST_TAG_GET_MATCHES");
            Call<ResponseMatches> call = ApiManager.getService().getMatches(User.getInstance(getContext()).getToken());
            call.enqueue(new CancelableCallback<ResponseMatches>() {
                @Override
                public void handleResponse(Call call, Response response) {
                    // On an HTTP success Retrofit's errorBody is null, so a body whose isSuccess
                    // is false ends in onGetMatchesError with no body, which shows the generic
                    // server error toast.
                    if (response != null && response.body() != null) {
                        logDebug("onResponseGot() REQUEST_TAG_GET_MATCHES success");
                        if(((ResponseMatches)response.body()).isSuccess()) {
                            onGetMatchesSuccess(((ResponseMatches) response.body()).getMatches());
                        }else{
                            onGetMatchesError(response.errorBody(), null);
                        }
                    }else{
                        logDebug("onResponseGot() REQUEST_TAG_GET_MATCHES not success; statusCode=" + (response != null ? response.code() : "null"));
                        onGetMatchesError((response == null ? null : response.errorBody()), null);
                    }
                }

                @Override
                public void handleFailure(Call call, Throwable throwable) {
                    onGetMatchesError(null, throwable);
                }
            });

            // update user data
            try {
                // Registers again so that onUserDataLoaded reports when the refresh finishes.
                UserData.getInstance(getContext()).registerClient(this);
                UserData.getInstance(getContext()).refresh();
            }catch(Exception e){
                if(BuildConfig.DEBUG){
                    e.printStackTrace();
                }
            }
        }else{
            // Without a network the lists stay as they are; only the spinner stops and the no-data
            // text is updated.
            CustomToast.showToast(getContext(), getString(R.string.network_not_available), 0, 0);
            stopRefresh();
            showNoDataViewsIfNeeded();
        }
    }

    /**
     * Does nothing when detached or while isLoadingFromNetwork is set. A pending refresh empties
     * both lists first; without one, a null or empty result keeps the old matches. A non-empty
     * result is split with its order kept, so [A today, B, C today] becomes [A, C, B] with C
     * marked as last, and then filterResults applies the search.
     */
    private void onGetMatchesSuccess(List matches){
        logDebug("onGetMatchesSuccess()");
        if(isAdded()) {
            if(isLoadingFromNetwork){
                return;
            }
            if(refreshPending) {
                refreshPending = false;
                allMatches.clear();
                filteredMatches.clear();
                adapter.notifyDataSetChanged();
            }

            if(matches != null && matches.size() > 0) {
                logDebug("onGetMatchesSuccess() matches size=" + matches.size());

                List todayList = new ArrayList();
                List otherList = new ArrayList();

                // today's matches go first
                for (Object objectNext : matches) {
                    MatchTraining match = (MatchTraining) objectNext;
                    if (match.isToday()) {
                        todayList.add(match);
                    } else {
                        otherList.add(match);
                    }
                }

                // mark the last of today's matches
                if(todayList.size() > 0) {
                    ((MatchTraining) todayList.get(todayList.size() - 1)).setIsLast();
                }

                allMatches.clear();
                allMatches.addAll(todayList);
                allMatches.addAll(otherList);

                filterResults();
            }else{
                logDebug("onGetMatchesSuccess() matches size=empty");
            }
            stopRefresh();
            showNoDataViewsIfNeeded();
        }
    }

    /**
     * refreshPending is cleared even when detached, so a later empty result no longer empties the
     * list. An error body is parsed as ResponseMatches JSON and its first error is shown. Once a
     * body has been read, the generic toast is skipped even if the body listed no errors. With no
     * body, or when reading or parsing throws, the server error toast is shown.
     */
    private void onGetMatchesError(ResponseBody error, Throwable t){
        logDebug("onGetMatchesError()");
        if(BuildConfig.DEBUG && t != null){
            t.printStackTrace();
        }
        if(refreshPending) {
            refreshPending = false;
        }

        if(isAdded()) {
            boolean showSuccessErrorMessage = true;
            try {
                if (error != null) {
                    Gson gson = new Gson();
                    String errorString = error.string();
                    ResponseMatches errorResponse = gson.fromJson(errorString, ResponseMatches.class);

                    if (errorResponse != null && errorResponse.getErrors() != null && errorResponse.getErrors().size() > 0) {
                        CustomToast.showToast(getContext(), (String) errorResponse.getErrors().get(0), Toast.LENGTH_LONG, 0);
                    }
                    showSuccessErrorMessage = false;
                }
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (showSuccessErrorMessage) {
                CustomToast.showToast(getContext(), getString(R.string.server_error), Toast.LENGTH_SHORT, 0);
            }
            stopRefresh();
            showNoDataViewsIfNeeded();
        }
    }

    private void showNoDataViewsIfNeeded(){
        logDebug("showNoDataViewsIfNeeded()");
        // Also shown when a search finds nothing, since it checks the filtered list.
        tvNoData.setVisibility((filteredMatches == null || filteredMatches.size() == 0) ? View.VISIBLE : View.GONE);
    }

    private synchronized void startRefresh(){
        logDebug("startRefresh()");
        // Only while showRefreshIndicator is set does the offset change, to 0 and 24 dp in pixels,
        // which is 72 px at a density of 3.
        if(showRefreshIndicator) {
            csrlMatches.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        }
        csrlMatches.setRefreshing(true, false);
    }

    private synchronized void stopRefresh(){
        logDebug("stopRefresh()");
        // The first stop passes true and clears the flag, so later stops pass false and later
        // starts skip the offset.
        csrlMatches.setRefreshing(false, showRefreshIndicator);
        if(showRefreshIndicator){
            showRefreshIndicator = false;
        }
    }

    /**
     * While the item animator runs, paints red the band between the last child moving up and the
     * first child moving down. It is drawn in onDraw, so it lies beneath the items.
     */
    private void addDividerDecoration(){
        rvMatches.addItemDecoration(new RecyclerView.ItemDecoration() {

            // fills the gap left by a swiped item while the remaining items animate
            Drawable dividerDrawable;
            boolean dividerDrawableSet;

            private void setupDivider() {
                dividerDrawable = new ColorDrawable(Color.RED);
                dividerDrawableSet = true;
            }

            @Override
            public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
                // Set up lazily on the first draw.
                if (!dividerDrawableSet) setupDivider();

                if(parent.getItemAnimator().isRunning()){
                    final int childCount = parent.getLayoutManager().getChildCount();
                    final int width = parent.getWidth();
                    int top = 0;
                    int bottom = 0;

                    // last view moving up
                    View belowView = null;
                    // first view moving down
                    View aboveView = null;


                    // belowView ends up as the last child with a negative translation, and
                    // aboveView as the first child with a positive one.
                    for(int j = 0; j < childCount; j++){
                        View childNext = parent.getLayoutManager().getChildAt(j);
                        if(childNext.getTranslationY() < 0){
                            belowView = childNext;
                        }else if(childNext.getTranslationY() > 0 && aboveView == null){
                            aboveView = childNext;
                        }
                    }
                    // With both views, the band runs from belowView's shifted bottom to
                    // aboveView's shifted top. For example, a bottom of 300 shifted by -100 and a
                    // top of 400 shifted by +50 give a band from 200 to 450. With neither view,
                    // top and bottom stay 0 and nothing shows.
                    if(belowView != null && aboveView != null){
                        top = belowView.getBottom() + (int)belowView.getTranslationY();
                        bottom = aboveView .getTop() + (int)aboveView.getTranslationY();
                    }else if(belowView != null){
                        top = belowView.getBottom() + (int)belowView.getTranslationY();
                        bottom = belowView.getBottom();
                    }else if(aboveView != null){
                        top = aboveView  .getTop();
                        bottom = aboveView.getTop() + (int)aboveView.getTranslationY();
                    }
                    dividerDrawable.setBounds(0, top, width, bottom);
                    dividerDrawable.draw(c);
                }
                super.onDraw(c, parent, state);
            }
        });
    }

    /**
     * Only left swipes are allowed and dragging is off. A swipe does not remove anything by
     * itself: it passes the position to the adapter's addPendingDelete.
     */
    private void attachSwipeActions(){

        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            Drawable deleteIcon;
            Drawable background;
            boolean initiated;
            int iconMargin;

            // Needs the fragment's context, so it runs on the first draw rather than at creation.
            private void init() {
                background = new ColorDrawable(Color.RED);
                deleteIcon = ContextCompat.getDrawable(MatchesFragment.this.getContext(), R.drawable.ic_delete_white);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                iconMargin = (int) MatchesFragment.this.getContext().getResources().getDimension(R.dimen.bigMargin);
                initiated = true;
            }

            //not used, as the first parameter above is 0
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int swipedPosition = viewHolder.getAdapterPosition();
                //ask the appropriate adapter to prepare the dataSet
                ((MatchesListAdapter) rvMatches.getAdapter()).addPendingDelete(swipedPosition);
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int swipedPosition = viewHolder.getAdapterPosition();
                MatchesListAdapter adapter = (MatchesListAdapter) recyclerView.getAdapter();
                // An item already marked for deletion cannot be swiped again.
                if (adapter.isPendingDelete(swipedPosition)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;

                // skip holders that no longer have a position
                if (viewHolder.getAdapterPosition() == -1) {
                    return;
                }

                if (!initiated) {
                    init();
                }

                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                // The band spans from right+dX to right, and dX is negative on a left swipe. For
                // example, a right edge of 1080 and a dX of -200 give red from 880 to 1080,
                // widening as the swipe goes on.
                background.draw(c);

                // draw delete icon
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                int intrinsicHeight = deleteIcon.getIntrinsicWidth();

                // The icon sits iconMargin in from the right edge and is centred vertically: an
                // item height of 200 and an icon size of 48 place its top 76 below the item's top.
                int xMarkLeft = itemView.getRight() - iconMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - iconMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                deleteIcon.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                deleteIcon.draw(c);

                // The default drawing then moves the item by dX, uncovering the band and icon
                // painted above.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(rvMatches);
    }

    /**
     * Any earlier dialog is dismissed first, so there is only one under DialogWait.TAG in the
     * child fragment manager.
     */
    private void showWaitDialog(){
        dismissWaitDialog();
        waitDialog = new DialogWait();
        waitDialog.show(getChildFragmentManager(), DialogWait.TAG);
    }

    private void dismissWaitDialog() {
        // When the field is null, a dialog the child fragment manager holds under the tag is found
        // and dismissed. The field keeps its reference after dismiss, and onPause relies on
        // isAdded to tell whether the dialog is still on screen.
        if (waitDialog == null) {
            waitDialog = (DialogWait) getChildFragmentManager().findFragmentByTag(DialogWait.TAG);
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private void logDebug(String value){
        // Logs at error level in debug builds only; null messages are skipped.
        if(BuildConfig.DEBUG && value != null){
            Log.e(TAG, value);
        }
    }
}
