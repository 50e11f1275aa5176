/*
 * A list screen of shares with search, pull to refresh and swipe to delete. On first view
 * creation, loadShares(true) fills the list from the cached UserData copy, and a pull to refresh
 * fetches from the API after a delay. Both paths end in onGetSharesSuccess or onGetSharesError,
 * which copy data into allShares, rebuild filteredShares through filterShares, stop the spinner
 * and toggle the empty label. filteredShares is the adapter's own backing list, so it is only
 * mutated in place and never replaced. Search text updates the filter field and re-runs
 * filterShares.
 */
package com.velnevel.android2.fragments;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.velnevel.android2.adapters.SharesListAdapter;
import com.velnevel.android2.custom.CustomToast;
import com.velnevel.android2.data.UserData;
import com.velnevel.android2.model.Share;
import com.velnevel.android2.network.ApiManager;
import com.velnevel.android2.network.CancelableCallback;
import com.velnevel.android2.network.responses.ResponseShares;
import com.velnevel.android2.prefs.User;
import com.velnevel.android2.utils.FontsUtils;
import com.velnevel.android2.utils.Utils;
import com.velnevel.android2.widgets.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SharesFragment extends BottomNavigationFragment
        implements SharesListAdapter.SharesListAdapterClient, CustomSwipeRefreshLayout.OnRefreshListener, TextWatcher {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.csrlShares)
    CustomSwipeRefreshLayout csrlShares;
    @BindView(R.id.rvShares)
    RecyclerView rvShares;
    /**
     * True until the first stopRefresh; while true, startRefresh moves the spinner down and
     * stopRefresh passes true to setRefreshing.
     */
    private boolean initialLoading = true;
    private Unbinder unbinder;
    /**
     * Unfiltered data; stays null until initRecyclerView creates it, which onViewCreated uses to
     * detect a first view.
     */
    private List allShares;
    private List filteredShares;
    private SharesListAdapter adapter;
    /**
     * Set by a pull to refresh and reset by either result handler; on success it makes the old
     * rows clear first, so an empty refresh result empties the list.
     */
    private boolean refreshRequested = false;
    /**
     * Created on the fragment's thread; carries the delayed refresh load.
     */
    private final Handler handler = new Handler();
    /**
     * Trimmed and lowercased search text; null before any typing, which lets every share through.
     */
    private String filter;

    public SharesFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds filteredShares in place from allShares with a case-insensitive substring match on
     * the name. Example: filter "ab" keeps "Abc" and "cab" and drops shares with a null name. If
     * allShares is null or empty, filteredShares is left untouched.
     */
    private void filterShares() {
        log("filterResults() filter=" + filter);
        if (allShares != null && allShares.size() > 0) {
            // The list is cleared and the adapter told before refilling, so the adapter never
            // holds positions from the old contents.
            filteredShares.clear();
            adapter.notifyDataSetChanged();
            if (filter == null || filter.length() == 0) {
                filteredShares.addAll(allShares);
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < allShares.size(); i++) {
                    Share share = (Share) allShares.get(i);
                    if (share.getName() != null) {
                        // filter is already lowercased in afterTextChanged, so only the name needs
                        // lowercasing here.
                        if (share.getName().toLowerCase().contains(filter)) {
                            filteredShares.add(share);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        showNoDataViewsIfNeeded();
    }


    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvShares.setLayoutManager(layoutManager);
        // The adapter receives filteredShares itself, so later changes to that list reach the
        // adapter through notifyDataSetChanged.
        if (adapter == null) { // a recreated view gets the lists and adapter of the first one
            allShares = new ArrayList();
            filteredShares = new ArrayList();
            adapter = new SharesListAdapter(getContext(), filteredShares, this);
        }
        rvShares.setAdapter(adapter);

        csrlShares.setOnRefreshListener(this);
        csrlShares.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.items_text_color);

        attachSwipeToDelete();
        addItemDecoration();
    }

    private void initViews() {
        log("initializeViews()");
        if (etSearch != null) {
            etSearch.addTextChangedListener(this);
        }
    }

    /**
     * With isInitial true, it takes the cached shares and returns without a network call, even
     * when the cache yields null or empty; only an exception falls through to the network. Without
     * a connection, it toasts, stops the spinner and refreshes the empty label.
     */
    private void loadShares(boolean isInitial) {
        log("loadDataFromNetwork() isInitial=" + isInitial);
        if (isInitial) {
            try {
                log("loading data from user data");
                onGetSharesSuccess(UserData.getInstance(getActivity().getApplicationContext()).getShares());
                log("loaded data from user data");
                return;
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (Utils.isNetworkAvailable(getContext())) {
            // Cancels callbacks under this tag before a new request is enqueued.
            ApiManager.cancelCallbacks("REQUEST_TAG_GET_SHARES");
            ApiManager.getService().getShares(User.getInstance(getContext())
                    .getToken()).enqueue(new CancelableCallback<ResponseShares>() {
                @Override
                public void handleResponse(Call<ResponseShares> call, Response<ResponseShares> response) {
                    if (response != null && response.body() != null) {
                        log("onResponseGot() REQUEST_TAG_GET_SHARES success");
                        if (response.body().isSuccess()) {
                            List<Share> sharesList = response.body().getShares();
                            // Sorts by id in descending order: ids 3, 7, 5 become 7, 5, 3. A pair
                            // whose comparison throws counts as equal.
                            Collections.sort(sharesList, new Comparator<Share>() {
                                @Override
                                public int compare(Share s1, Share s2) {
                                    try {
                                        return s2.getId().compareTo(s1.getId());
                                    } catch (Exception e) {
                                        if (BuildConfig.DEBUG) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return 0;
                                }
                            });
                            // The sorted list is cached before display, so the next initial load
                            // shows the same order.
                            UserData.getInstance(getContext()).setShares(sharesList);
                            onGetSharesSuccess(sharesList);
                        } else {
                            // Reached when the body parsed but reports failure; the response is
                            // non-null here, so errorBody() is passed on.
                            onGetSharesError((response == null) ? null : response.errorBody(), null);
                        }
                    } else {
                        log("onResponseGot() REQUEST_TAG_GET_SHARES not success; statusCode="
                                + ((response != null) ? response.code() : "null"));
                        onGetSharesError((response == null) ? null : response.errorBody(), null);
                    }
                }

                @Override
                public void handleFailure(Call<ResponseShares> call, Throwable throwable) {
                    onGetSharesError(null, throwable);
                }
            });
        } else {
            CustomToast.showToast(getContext(), getString(R.string.error_network_unavailable), 0, 0);
            stopRefresh();
            showNoDataViewsIfNeeded();
        }
    }


    /**
     * Writes only in debug builds, at error level, under the fragment's tag.
     */
    private void log(String log) {
        if (BuildConfig.DEBUG) {
            if (log != null) {
                Log.e("SharesFragment", log);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shares, container, false);
        // rootView is declared outside this class; it is set to the fragment's root layout.
        rootView = view.findViewById(R.id.fShares);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reload still due after a pull to refresh would find no views: it is dropped
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        UserData.getInstance(getContext()).clearClient();
    }

    @Override
    public void onNavigationReset() {
        super.onNavigationReset();
    }

    /**
     * The arguments bundle is empty; no values are read back from it.
     */
    public static SharesFragment newInstance() {
        SharesFragment fragment = new SharesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Old rows stay on screen after an error. refreshRequested is reset even when the fragment is
     * detached, so the next success will not clear the lists.
     */
    private void onGetSharesError(ResponseBody errorBody, Throwable error) {
        log("onGetSharesError()");
        if (BuildConfig.DEBUG) {
            if (error != null) {
                error.printStackTrace();
            }
        }
        if (refreshRequested) {
            refreshRequested = false;
        }
        if (!isAdded()) {
            return;
        }
        // A parsed error body suppresses the generic message, even when it lists no errors
        boolean errorHandled = false;
        if (errorBody != null) {
            try {
                ResponseShares parsedError = new Gson()
                        .fromJson(errorBody.string(), ResponseShares.class);
                if (parsedError != null) {
                    if (parsedError.getErrors() != null) {
                        if (parsedError.getErrors().size() > 0) {
                            // Only the first listed error is shown.
                            CustomToast.showToast(getContext(), parsedError.getErrors().get(0), 1, 0);
                        }
                    }
                }
                // Reached whenever parsing did not throw, including a null parse or an empty error
                // list, so no toast appears in those cases.
                errorHandled = true;
            } catch (Exception e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (!errorHandled) {
            CustomToast.showToast(getContext(), getString(R.string.error_generic), 0, 0);
        }
        stopRefresh();
        showNoDataViewsIfNeeded();
    }

    /**
     * Returns early when detached, leaving refreshRequested set. A null or empty list changes
     * nothing unless a refresh cleared the rows just before.
     */
    private void onGetSharesSuccess(List sharesList) {
        log("onGetSharesSuccess()");
        if (!isAdded()) {
            return;
        }
        if (refreshRequested) {
            refreshRequested = false;
            allShares.clear();
            filteredShares.clear();
            adapter.notifyDataSetChanged();
        }
        if (sharesList != null && sharesList.size() > 0) {
            log("onGetSharesSuccess() shares size=" + sharesList.size());
            // Replaces allShares' contents rather than the reference; filterShares then copies the
            // matches into the adapter's list under the current filter.
            allShares.clear();
            allShares.addAll(sharesList);
            filterShares();
        } else {
            log("onGetSharesSuccess() shares size=empty");
        }
        stopRefresh();
        showNoDataViewsIfNeeded();
    }

    private void setFonts() {
        log("setFonts()");
        if (tvNoData != null) {
            tvNoData.setTypeface(FontsUtils.getInstance(getContext()).getRegular());
        }
        if (etSearch != null) {
            etSearch.setTypeface(FontsUtils.getInstance(getContext()).getLight());
        }
    }

    /**
     * While the item animator runs, paints a red band over the gap that opens between rows sliding
     * into place after a removal.
     */
    private void addItemDecoration() {
        rvShares.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable background;
            boolean initialized;

            // Created on first draw, so nothing is allocated until the list is drawn.
            private void initDrawable() {
                background = new ColorDrawable(Color.RED);
                initialized = true;
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (!initialized) {
                    initDrawable();
                }
                // top and bottom stay 0 when no animation runs; in that case nothing is painted.
                int top = 0;
                int bottom = 0;
                if (parent.getItemAnimator().isRunning()) {
                    int width = parent.getWidth();
                    View lastViewComingDown = null;
                    View firstViewComingUp = null;
                    int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        // Negative translationY means the child is drawn above its laid-out spot;
                        // the last such child bounds the gap from above, and the first child with
                        // positive translationY bounds it from below.
                        if (child.getTranslationY() < 0) {
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // Example: a row above has bottom 300 and translation -20, so top is 280;
                        // a row below has top 300 and translation 60, so bottom is 360. A
                        // full-width band from 280 to 360 is filled.
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        top = firstViewComingUp.getTop();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }
                    background.setBounds(0, top, width, bottom);
                    background.draw(canvas);
                }
                super.onDraw(canvas, parent, state);
            }
        });
    }

    private void attachSwipeToDelete() {
        // No drag directions, and left swipes only.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            Drawable background;
            Drawable deleteIcon;
            int swipeMargin;
            boolean initialized;

            // Called lazily from onChildDraw, so the context is read only once drawing starts.
            private void initSwipeResources() {
                background = new ColorDrawable(Color.RED);
                deleteIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_delete_white_24dp);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                swipeMargin = (int) getContext()
                        .getResources().getDimension(R.dimen.ic_card_delete_margin_right);
                initialized = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Asks the adapter to mark the row instead of removing it here; the actual delete
                // goes through the adapter.
                int swipedPosition = viewHolder.getAdapterPosition();
                ((SharesListAdapter) rvShares.getAdapter()).markPendingDelete(swipedPosition);
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                SharesListAdapter adapter = (SharesListAdapter) recyclerView.getAdapter();
                // A row already marked cannot be swiped again.
                if (adapter.isPendingDelete(position)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView parent, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                int position = viewHolder.getAdapterPosition();
                // A row that has already left the adapter gets no background, icon or translation
                // in this frame.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!initialized) {
                    initSwipeResources();
                }
                // dX is negative when swiping left. Example: right 1080 and dX -200 give a red
                // area from 880 to 1080 behind the moving row.
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(),
                        itemView.getRight(), itemView.getBottom());
                background.draw(c);
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = deleteIcon.getIntrinsicWidth();
                int intrinsicHeight = deleteIcon.getIntrinsicWidth();
                // The icon sits swipeMargin in from the right edge, centred vertically. Example: a
                // row 100 high with a 24-pixel icon puts its top 38 below the row's top.
                int left = itemView.getRight() - swipeMargin - intrinsicWidth;
                int right = itemView.getRight() - swipeMargin;
                int top = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int bottom = top + intrinsicHeight;
                deleteIcon.setBounds(left, top, right, bottom);
                deleteIcon.draw(c);
                super.onChildDraw(c, parent, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvShares);
    }

    /**
     * The label also appears when a filter matches nothing, not only when no data loaded.
     */
    private void showNoDataViewsIfNeeded() {
        log("showNoDataViewsIfNeeded()");
        if (filteredShares == null || filteredShares.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * The 24 dp offset applies only during the first load; later pulls keep the layout's own
     * spinner position.
     */
    private synchronized void startRefresh() {
        log("startRefresh()");
        if (initialLoading) {
            csrlShares.setProgressViewOffset(false, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        }
        csrlShares.setRefreshing(true, false);
    }

    private synchronized void stopRefresh() {
        log("stopRefresh()");
        // Passes initialLoading before clearing it, so only the first stop after loading gets
        // true.
        csrlShares.setRefreshing(false, initialLoading);
        if (initialLoading) {
            initialLoading = false;
        }
    }

    /**
     * Ignores positions past the filtered list. A share with a URL opens it in an ACTION_VIEW
     * activity. If no activity can handle it, or the share has no URL, a generic error toast
     * appears.
     */
    @Override
    public void onShareClick(int position) {
        if (filteredShares == null || position >= filteredShares.size()) {
            return;
        }
        try {
            Share share = (Share) filteredShares.get(position);
            log("onViewItemClick() shareId=" + share.getId());
            if (share.getUrl() != null && share.getUrl().length() > 0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(share.getUrl())));
                    return;
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Toast.makeText(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
            Toast.makeText(getContext(), getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes from allShares the element found at this position of the filtered list, matched by
     * List.remove(Object). filteredShares itself is not changed here.
     */
    public void onDeleteItem(int position) {
        allShares.remove(filteredShares.get(position));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("onViewCreated()");
        // Fields survive view recreation while the fragment instance lives. Every view is set up;
        // the lists and the first load come only when the fragment has never been initialized, so
        // returning from the back stack does not reload.
        boolean firstView = allShares == null || adapter == null || filteredShares == null;
        setFonts();
        initViews();
        initRecyclerView();
        if (firstView) {
            initialLoading = true;
            refreshRequested = false;
            startRefresh();
            loadShares(true);
        }
    }

    @Override
    public void onRefresh() {
        log("onRefresh() is refreshing=" + csrlShares.isRefreshing());
        refreshRequested = true;
        // The network load is delayed 750 ms after the pull. If the view is destroyed meanwhile,
        // onDestroyView drops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShares(false);
            }
        }, 750);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "  Foo " becomes "foo", so leading or trailing spaces never block a match.
        filter = s.toString().trim().toLowerCase();
        filterShares();
    }
}
