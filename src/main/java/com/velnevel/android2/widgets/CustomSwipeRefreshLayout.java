package com.velnevel.android2.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose refreshing state can be set with or without telling the listener, as a
 * pull gesture does.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private SwipeRefreshLayout.OnRefreshListener listener;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Kept here so setRefreshing can call it. SwipeRefreshLayout itself calls it only after a
        // pull.
        this.listener = listener;
        super.setOnRefreshListener(listener);
    }

    /**
     * With notify set, starting a refresh also calls the listener's onRefresh.
     */
    public void setRefreshing(boolean refreshing, boolean notify) {
        // This is read before the state changes, so the listener fires only when going from idle
        // to refreshing. It does not fire when already refreshing or when stopping.
        boolean started = refreshing && !isRefreshing();
        setRefreshing(refreshing);
        if (started && notify && listener != null) {
            listener.onRefresh();
        }
    }
}
