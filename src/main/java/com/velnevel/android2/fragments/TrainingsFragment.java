/*
 * Shows the user's trainings in a searchable, pull-to-refresh list whose rows can be swiped left
 * to mark them for deletion. On first view it reads trainings from the UserData singleton. If that
 * read throws, it sends a trainings request and starts a UserData refresh, and the
 * onUserDataLoaded callback then fills the list. handleGetTrainingsSuccess puts today's items
 * first and stores them in matches. applyFilter then copies the items that match the search text
 * into filteredMatches, the list the adapter draws. A row click opens TagActivity, while the
 * players-status action shows a wait dialog, asks UserData for players and, in
 * onPlayersForTeamReceived, opens a screen chosen by the registration type.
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
import com.velnevel.android2.adapters.TrainingsListAdapter;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.data.GetPlayersForTeamWithLocalStatusesListener;
import com.velnevel.android2.data.IUserDataClient;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.dialogs.DialogWait;
import com.velnevel.android2.model.MatchTraining;
import com.velnevel.android2.model.PlayerRegistrationType;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseTrainings;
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

/**
 * Acts as its own adapter client, refresh listener, search-field watcher, UserData client and
 * players listener, so every callback reads and writes the same fields below.
 */
public class TrainingsFragment extends BottomNavigationFragment
        implements TrainingsListAdapter.TrainingsListAdapterClient,
        CustomSwipeRefreshLayout.OnRefreshListener, TextWatcher, IUserDataClient,
        GetPlayersForTeamWithLocalStatusesListener {

    /**
     * Made visible by updateNoDataView whenever filteredMatches is null or empty, which includes a
     * search that matches nothing.
     */
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Each edit ends in afterTextChanged, which refilters the list.
     */
    @BindView(R.id.etSearch)
    EditText etSearch;

    /**
     * Its spinner is turned on and off by startRefresh and stopRefresh; a pull calls onRefresh on
     * this fragment.
     */
    @BindView(R.id.csrl_trainings)
    CustomSwipeRefreshLayout csrlTrainings;
    @BindView(R.id.rv_trainings)
    RecyclerView rvTrainings;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * view fields.
     */
    private Unbinder unbinder;

    /**
     * All loaded trainings in display order, with today's first; it is a raw List, and items are
     * cast to MatchTraining where they are read.
     */
    private List matches;
    /**
     * The subset of matches that is shown. The adapter was built on this exact list, so it is
     * cleared and refilled in place and the adapter notified; it is never reassigned.
     */
    private List filteredMatches;
    /**
     * Trimmed, lowercased search text; null or empty means every match is shown.
     */
    private String filterText;

    private TrainingsListAdapter adapter;

    /**
     * True until the first stopRefresh. While it is true, startRefresh offsets the spinner and
     * stopRefresh passes true as the second setRefreshing argument.
     */
    private boolean initialLoad = true;
    /**
     * Set by a pull (onRefresh) or by refreshList; the next accepted success clears both lists
     * before filling them, so new data replaces the old instead of adding to it.
     */
    private boolean isRefreshing = false;
    /**
     * While true, handleGetTrainingsSuccess ignores every call, including the network response
     * itself; only onUserDataLoaded clears it and then reads the trainings from UserData.
     */
    private boolean isLoadingFromNetwork = false;

    /**
     * Bound to the looper of the thread that builds the fragment; it runs the delayed reload
     * posted by onRefresh.
     */
    private final Handler handler = new Handler();

    /**
     * Saved across recreation so a wait dialog that was showing when the fragment paused is shown
     * again on resume, unless the answer came first.
     */
    @State
    boolean mRequestWasRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView belongs to the base class and is set to the layout's srl_root view; ButterKnife
        // then fills the four @BindView fields from the same view.
        View view = inflater.inflate(R.layout.fragment_trainings, container, false);
        rootView = view.findViewById(R.id.srl_root);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Registers as UserData's client and replays its current progress. If UserData has already
        // finished, onUserDataLoaded runs at once, so a load that ended while the fragment was
        // paused still fills the list.
        super.onResume();
        UserData.getInstance(getContext()).setClient(this);
        onUserDataProgress(UserData.getInstance(getContext()).getFinishedCount());
        if (UserData.getInstance(getContext()).isAllLoaded()) {
            onUserDataLoaded(UserData.getInstance(getContext()).hasRegistrationError());
        }
        if (mRequestWasRunning) {
            showWaitDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserData.getInstance(getContext()).clearClient();

        // Read before dismissing: true when the wait dialog is attached at pause time, so onResume
        // can show it again.
        mRequestWasRunning = waitDialog != null && waitDialog.isAdded();
        dismissWaitDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reload still due after a pull to refresh would find no views: it is dropped
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logDebug("onViewCreated()");

        // The views are rebuilt every time and each is set up, but list state survives on a
        // retained instance; the lists and the first load only come when that state is absent.
        boolean firstView = matches == null || adapter == null || filteredMatches == null;
        setFonts();
        initializeViews();
        setupList();
        // Starts the spinner and loads with isInitial true, which tries the UserData cache before
        // the network.
        if (firstView) {

            // Reset so the first spinner gets its offset and the first success does not clear the
            // lists.
            initialLoad = true;
            isRefreshing = false;
            startRefresh();
            loadDataFromNetwork(true);
        }
    }

    /**
     * position indexes filteredMatches, the shown list; the object found there is removed from
     * matches, so the next applyFilter leaves it out.
     */
    public void onDeleteItem(int position) {
        matches.remove(filteredMatches.get(position));
    }

    @Override
    public void onNavigationReset() {
        super.onNavigationReset();
    }

    private void setFonts() {
        // Regular face for the empty-state text and light face for the search field, both taken
        // from the FontsUtils singleton.
        logDebug("setFonts()");
        if (tvNoData != null) {
            tvNoData.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }
        if (etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(getContext()).getLight());
        }
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // A rebuilt view brings a new RecyclerView, so it needs its own layout manager even when
        // the adapter is reused.
        rvTrainings.setLayoutManager(linearLayoutManager);
        if (adapter == null) { // a rebuilt view gets the lists and adapter of the first one
            matches = new ArrayList<>();
            filteredMatches = new ArrayList<>();
            adapter = new TrainingsListAdapter(getContext(), filteredMatches, this);
        }
        rvTrainings.setAdapter(adapter);
        // The listener, swipe helper and decoration are attached to the new views each time the
        // view is built.
        csrlTrainings.setOnRefreshListener(this);
        csrlTrainings.setColorSchemeResources(
                R.color.refresh_color1,
                R.color.refresh_color2,
                R.color.refresh_color3);
        setupSwipeActions();
        setupItemDecoration();
    }

    /**
     * Only left swipes are allowed, and dragging is off because onMove returns false. A swipe does
     * not remove the row; it asks the adapter to mark that position as pending delete.
     */
    private void setupSwipeActions() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    private boolean initialized;
                    private Drawable background;
                    private Drawable deleteIcon;
                    private int swipeIconMargin;

                    // The drawables and margin are built on the first draw, when the fragment's
                    // context is sure to be available.
                    private void initResources() {
                        background = new ColorDrawable(Color.RED);

                        deleteIcon =
                                ContextCompat.getDrawable(TrainingsFragment.this.getContext(), R.drawable.ic_delete_white);
                        deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        swipeIconMargin =
                                (int) TrainingsFragment.this.getContext().getResources().getDimension(R.dimen.ic_card_delete_margin_right);

                        initialized = true;
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        // Only paints the red area the row has uncovered while sliding left; dX is
                        // negative, so right + dX is the left edge of that area.
                        View itemView = viewHolder.itemView;
                        int itemPosition = viewHolder.getAdapterPosition();
                        // A row being removed or not yet bound reports NO_POSITION; returning here
                        // also skips super, so such a row is not translated.
                        if (itemPosition == RecyclerView.NO_POSITION) {
                            return;
                        }

                        if (!initialized) {
                            initResources();
                        }

                        // Example: with a right edge of 1080 and dX of -300, the red area spans
                        // 780 to 1080, which is the strip the row has uncovered.
                        background.setBounds(
                                itemView.getRight() + (int) dX,
                                itemView.getTop(),
                                itemView.getRight(),
                                itemView.getBottom());
                        background.draw(canvas);

                        int itemHeight = itemView.getBottom() - itemView.getTop();
                        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                        int intrinsicHeight = deleteIcon.getIntrinsicWidth();

                        // Right-aligned, inset by swipeIconMargin and centred vertically. Example:
                        // a row from 200 to 360 is 160 high, so a 48-pixel icon gets top 200 +
                        // (160 - 48) / 2 = 256 and bottom 304.
                        int deleteIconLeft = itemView.getRight()
                                - swipeIconMargin
                                - intrinsicWidth;
                        int deleteIconRight = itemView.getRight() - swipeIconMargin;
                        int deleteIconTop = itemView.getTop()
                                + (itemHeight - intrinsicHeight) / 2;
                        int deleteIconBottom = deleteIconTop + intrinsicHeight;

                        deleteIcon.setBounds(
                                deleteIconLeft,
                                deleteIconTop,
                                deleteIconRight,
                                deleteIconBottom);

                        deleteIcon.draw(canvas);

                        // super translates the row by dX. The row is drawn later, over this
                        // canvas, so only the uncovered part of the red area and the icon stay
                        // visible.
                        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                    @Override
                    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Returning 0 for a row the adapter already holds as pending delete stops
                        // it from being swiped again.
                        int position = viewHolder.getAdapterPosition();
                        TrainingsListAdapter adapter =
                                (TrainingsListAdapter) recyclerView.getAdapter();
                        if (adapter.isPendingDelete(position)) {
                            return 0;
                        }
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        // This reads the adapter from rvTrainings, which setupList set to the same
                        // object as the field.
                        int swipedPosition = viewHolder.getAdapterPosition();
                        TrainingsListAdapter adapter =
                                (TrainingsListAdapter) rvTrainings.getAdapter();
                        adapter.addPendingDelete(swipedPosition);
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvTrainings);
    }

    /**
     * While the item animator runs, for example after rows change, this fills the gap between rows
     * that are sliding into place; at other times it draws nothing.
     */
    private void setupItemDecoration() {
        rvTrainings.addItemDecoration(new RecyclerView.ItemDecoration() {
            private boolean initialized;
            private Drawable divider;

            private void initDivider() {
                divider = new ColorDrawable(Color.RED);
                initialized = true;
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (!initialized) {
                    initDivider();
                }

                if (parent.getItemAnimator().isRunning()) {
                    final int left = 0;
                    final int right = parent.getWidth();

                    int top = 0;
                    int bottom = 0;
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;

                    // Only the views currently attached by the layout manager are checked.
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Example: the last negatively shifted row has bottom 400 and translation
                    // -100, and the first positively shifted row has top 500 and translation 100.
                    // That gives top 300 and bottom 600. When no row is shifted, top and bottom
                    // stay 0 and the drawn area is empty.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom()
                                + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom()
                                + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }

                super.onDraw(canvas, parent, state);
            }
        });
    }

    private void initializeViews() {
        logDebug("initializeViews()");

        if (etSearch != null) {
            // The watcher is added to the new search field every time the view is built.
            etSearch.addTextChangedListener(this);
        }
    }

    /**
     * isInitial = true reads the cache and returns on success; on an exception it falls through to the
     * network.
     */
    private void loadDataFromNetwork(boolean isInitial) {
        logDebug("loadDataFromNetwork() isInitial=" + isInitial);

        if (isInitial) {
            try {
                logDebug("loading data from user data");
                // Any exception from this read, such as a null activity, is caught below, and the
                // method goes on to the network path.
                handleGetTrainingsSuccess(
                        UserData.getInstance(getActivity().getApplicationContext()).getTrainings());
                logDebug("loaded data from user data");
                return;
            } catch (Exception exc) {
                if (BuildConfig.DEBUG) exc.printStackTrace();
            }
        }

        boolean isNetworkAvailable = Utils.isNetworkAvailable(getContext());
        if (isNetworkAvailable) {
            // While this is set, a successful answer from the request below does not fill the list
            // itself; errors still reach handleGetTrainingsError.
            isLoadingFromNetwork = true;

            ApiManager.cancelCallbacks("REQUEST_TAG_GET_TRAININGS");
            ApiManager.getService().getTrainings(User.getInstance(getContext()).getToken()).enqueue(new CancelableCallback<ResponseTrainings>() {
                @Override
                public void handleResponse(Call<ResponseTrainings> call, Response<ResponseTrainings> response) {
                    // Retrofit gives a null body() for non-2xx answers; those fall into the else
                    // branch with their errorBody.
                    if (response != null && response.body() != null) {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TRAININGS success");

                        if (response.body().isSuccess()) {
                            handleGetTrainingsSuccess(response.body().getTrainings());
                        } else {
                            // a 2xx answer has no error body: the errors its body lists are handed on as one
                            List errors = response.body().getErrors();
                            // Example: errors ["Token expired"] becomes the body {"errors":["Token
                            // expired"]}, which handleGetTrainingsError parses back and shows as
                            // its first entry.
                            handleGetTrainingsError(errors == null || errors.isEmpty() ? null
                                    : ResponseBody.create("{\"errors\":" + new Gson().toJson(errors) + "}", null), null);
                        }
                    } else {
                        logDebug("onResponseGot() REQUEST_TAG_GET_TRAININGS not success; statusCode=" +
                                (response != null ? response.code() : "null"));

                        handleGetTrainingsError(response == null ? null : response.errorBody(), null);
                    }
                }

                @Override
                public void handleFailure(Call<ResponseTrainings> call, Throwable t) {
                    // A transport failure carries no body, so the user sees the generic error
                    // toast.
                    handleGetTrainingsError(null, t);
                }
            });

            try {
                UserData.getInstance(getContext()).setClient(this);
                // Also starts a UserData refresh; its onUserDataLoaded callback is what finally
                // fills the list.
                UserData.getInstance(getContext()).refresh();
            } catch (Exception exc) {
                if (BuildConfig.DEBUG) exc.printStackTrace();
            }
        } else {
            // Without a connection nothing is requested: a toast is shown, the spinner stops, and
            // the list keeps whatever it already holds.
            CustomToast.showToast(getContext(), getString(R.string.error_no_connection), Toast.LENGTH_SHORT, 0);
            stopRefresh();
            updateNoDataView();
        }
    }

    private void updateNoDataView() {
        logDebug("showNoDataViewsIfNeeded()");
        // The check uses filteredMatches, so the text also appears when a search filters every
        // item out.
        if (filteredMatches == null || filteredMatches.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    private void showWaitDialog() {
        // Dismissing first means a second call does not leave an earlier dialog showing.
        dismissWaitDialog();
        waitDialog = new DialogWait();
        waitDialog.show(getChildFragmentManager(), DialogWait.TAG);
    }

    /**
     * Null until a dialog is shown. dismissWaitDialog falls back to a lookup by tag in the child
     * fragment manager, which finds a dialog the field does not hold.
     */
    private DialogWait waitDialog = null;

    private void dismissWaitDialog() {
        if (waitDialog == null) {
            waitDialog = (DialogWait) getChildFragmentManager().findFragmentByTag(DialogWait.TAG);
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    private synchronized void startRefresh() {
        logDebug("startRefresh()");
        // Only the first spinner is offset; 24 dp becomes 48 pixels on a screen with density 2.0.
        if (initialLoad) {
            // add offset to first refresh animation
            csrlTrainings.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
        }
        csrlTrainings.setRefreshing(true, false);
    }


    private synchronized void stopRefresh() {
        logDebug("stopRefresh()");
        // Only the first stop passes true, because initialLoad is cleared right after it.
        csrlTrainings.setRefreshing(false, initialLoad);
        if (initialLoad) {
            initialLoad = false;
        }
    }

    private void logDebug(String message) {
        // Debug builds only; the message is logged at error level with the class name as tag.
        if (BuildConfig.DEBUG) {
            if (message != null) {
                Log.e("TrainingsFragment", message);
            }
        }
    }

    public static TrainingsFragment newInstance() {
        // The arguments bundle stays empty; the fragment reads nothing from it.
        Bundle args = new Bundle();
        TrainingsFragment fragment = new TrainingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void applyFilter() {
        logDebug("filterResults() filter=" + filterText);

        // When matches is null or empty, filteredMatches is not touched and keeps its old
        // contents; only the empty-state view is updated.
        if (matches != null && matches.size() > 0) {
            filteredMatches.clear();
            adapter.notifyDataSetChanged();
            if (filterText == null || filterText.length() == 0) {
                filteredMatches.addAll(matches);
                adapter.notifyDataSetChanged();
            } else {
                // filterText is already lowercase, so only the names are lowercased. Example: the
                // text "li" keeps a match whose team or opposing team is "Lions".
                for (MatchTraining match : (List<MatchTraining>) matches) {
                    if ((match.getTeamName() != null && match.getTeamName().toLowerCase().contains(filterText)) ||
                            (match.getOpposingTeam() != null && match.getOpposingTeam().toLowerCase().contains(filterText))) {
                        filteredMatches.add(match);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        updateNoDataView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: "  Lions " is stored as "lions".
        filterText = editable.toString().trim().toLowerCase();
        applyFilter();
    }

    @Override
    public void onPlayersStatusClick(int position) {
        // Only the upper bound is checked; a negative position throws inside the try and is
        // swallowed.
        if (filteredMatches != null && position < filteredMatches.size()) {
            try {
                MatchTraining match = (MatchTraining) filteredMatches.get(position);
                Context context = getActivity();
                if (match != null && context != null) {
                    logDebug("onPlayerStatusesClick() matchId=" + match.getId());
                    showWaitDialog();
                    // The players arrive later in onPlayersForTeamReceived, which dismisses the
                    // wait dialog shown just above.
                    UserData.getInstance(context.getApplicationContext())
                            .getPlayersForTeamWithLocalStatuses(match.getTeamId(),
                                    match.getId(),
                                    this,
                                    -1);
                }
            } catch (Exception exc) {
                if (BuildConfig.DEBUG) exc.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if (filteredMatches != null && position < filteredMatches.size()) {
            try {
                logDebug("onViewItemClick() matchId=" +
                        ((MatchTraining) filteredMatches.get(position)).getId());

                // TagActivity gets the training flag, the match itself and the analysis that
                // UserData holds for that match's id.
                Intent intent = new Intent(getActivity(), TagActivity.class);
                intent.putExtra("EXTRA_IS_TRAINING", true);
                intent.putExtra("EXTRA_MATCH",
                        (Parcelable) filteredMatches.get(position));
                intent.putExtra("EXTRA_ANALYSIS",
                        UserData.getInstance(getActivity().getApplicationContext())
                                .getAnalysisForMatch(((MatchTraining) filteredMatches.get(position)).getId()));
                getActivity().startActivity(intent);
            } catch (Exception exc) {
                if (BuildConfig.DEBUG) exc.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        logDebug("onRefresh() is refreshing=" + csrlTrainings.isRefreshing());
        // The 750 ms delay runs loadDataFromNetwork with isInitial false, so the cache is skipped.
        // isRefreshing makes the next accepted success clear the lists first.
        isRefreshing = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFromNetwork(false);
            }
        }, 750);
    }

    private void handleGetTrainingsError(ResponseBody errorBody, Throwable throwable) {
        logDebug("onGetTrainingsError()");
        if (BuildConfig.DEBUG && throwable != null) {
            throwable.printStackTrace();
        }

        // Cleared on any error, so a later success appends instead of clearing the lists first.
        if (isRefreshing) {
            isRefreshing = false;
        }

        // Toasts, spinner and empty view are touched only while the fragment is attached.
        if (isAdded()) {
            if (errorBody != null) {
                try {
                    ResponseTrainings responseTrainings =
                            new Gson().fromJson(errorBody.string(), ResponseTrainings.class);
                    if (responseTrainings != null) {
                        if (responseTrainings.getErrors() != null && responseTrainings.getErrors().size() > 0) {
                            CustomToast.showToast(getContext(), (String) responseTrainings.getErrors().get(0),
                                    Toast.LENGTH_LONG, 0);
                        }
                    }
                } catch (Exception exc) {
                    if (BuildConfig.DEBUG) exc.printStackTrace();
                    CustomToast.showToast(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT, 0);
                }
            } else {
                CustomToast.showToast(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT, 0);
            }

            stopRefresh();
            updateNoDataView();
        }
    }

    /**
     * The parameter shadows the field; this.matches is the fragment's list and matches is the
     * incoming data.
     */
    private void handleGetTrainingsSuccess(List matches) {
        logDebug("onGetTrainingsSuccess()");

        if (isAdded() && !isLoadingFromNetwork) {
            if (isRefreshing) {
                isRefreshing = false;
                this.matches.clear();
                filteredMatches.clear();
                adapter.notifyDataSetChanged();
            }
            // On null or empty data, a refresh has already emptied the lists and the empty view
            // appears; otherwise the old items stay.
            if (matches != null && matches.size() > 0) {
                logDebug("onGetTrainingsSuccess() matches size=" + matches.size());

                ArrayList<MatchTraining> todayItems = new ArrayList<>();
                ArrayList<MatchTraining> otherItems = new ArrayList();
                // Example: [A (other day), B (today), C (today)] becomes [B, C, A], and C is
                // marked as the last of today's items. Each group keeps its incoming order.
                for (MatchTraining match : (List<MatchTraining>) matches) {
                    if (match.isToday()) {
                        todayItems.add(match);
                    } else {
                        otherItems.add(match);
                    }
                }
                if (todayItems.size() > 0) {
                    todayItems.get(todayItems.size() - 1).setIsLast();
                }
                this.matches.clear();
                this.matches.addAll(todayItems);
                this.matches.addAll(otherItems);

                applyFilter();
            } else {
                logDebug("onGetTrainingsSuccess() matches size=empty");
            }

            stopRefresh();
            updateNoDataView();
        }
    }

    public void onClickAddEvent() {
        logDebug("onClickAddEvent()");

        try {
            // Started from the activity, so the result with code 10009 goes to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(
                    new Intent(getActivity(), CreateEventActivity.class)
                            .putExtra("EXTRA_IS_TRAINING", true),
                    10009);
        } catch (Exception exc) {
            Toast.makeText(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserDataLoaded(boolean hasRegistrationError) {
        logDebug("onUserDataLoaded()");
        // hasRegistrationError is not used here. Clearing the flag before the read is what lets
        // handleGetTrainingsSuccess accept the trainings.
        if (isAdded()) {
            isLoadingFromNetwork = false;
            handleGetTrainingsSuccess(
                    UserData.getInstance(getActivity().getApplicationContext()).getTrainings());
        }
    }

    /**
     * Empty, so the progress replay in onResume has no effect in this fragment.
     */
    @Override
    public void onUserDataProgress(int code) {

    }

    @Override
    public void onPlayersForTeamReceived(Long teamId, Long matchId, ArrayList players, int requestCode) {
        dismissWaitDialog();
        mRequestWasRunning = false; // answered while paused: onResume has no wait to show
        Activity act = getActivity();
        if (act != null) {
            Intent intent;
            // MANUAL and BOTH open PlayersStatusesActivity and QR opens PlayerQrScanActivity; any
            // other value, null included, shows the generic error and opens nothing.
            PlayerRegistrationType type =
                    UserData.getInstance(act).getPlayerRegistrationType();
            if (type == PlayerRegistrationType.MANUAL) {
                intent = new Intent(act, PlayersStatusesActivity.class);
            } else if (type == PlayerRegistrationType.QR) {
                intent = new Intent(act, PlayerQrScanActivity.class);
            } else if (type == PlayerRegistrationType.BOTH) {
                intent = new Intent(act, PlayersStatusesActivity.class);
            } else {
                Toast.makeText(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                return;
            }
            // Started from the activity, so the result with code 10001 reaches the activity, not
            // this fragment.
            act.startActivityForResult(
                    intent.putExtra("EXTRA_IS_TRAINING", true)
                            .putParcelableArrayListExtra("EXTRA_PLAYERS", players)
                            .putExtra("EXTRA_TEAM_ID", teamId)
                            .putExtra("EXTRA_MATCH_TRAINING_ID", matchId),
                    10001);
        }
    }

    /**
     * Replaces the list with UserData's current trainings, clearing first because isRefreshing is
     * set. Nothing changes while isLoadingFromNetwork is still true.
     */
    public void refreshList() {
        logDebug("refreshList");
        if (isAdded()) {
            isRefreshing = true;
            handleGetTrainingsSuccess(
                    UserData.getInstance(getActivity().getApplicationContext()).getTrainings());
        }
    }
}
