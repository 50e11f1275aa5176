package com.velnevel.android2.data;

import java.util.List;

/**
 * Callback receiving the loaded stats list.
 */
public interface GetStatsListener {
    void onStatsReceived(List stats);
}
