package com.velnevel.android2.data;

import java.util.List;

/**
 * Callback receiving the completed stats list.
 */
public interface GetCompletedStatsListener {
    void onCompletedStatsReceived(List stats);
}
