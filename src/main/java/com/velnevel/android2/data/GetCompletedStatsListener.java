/*
 * Callback that receives a typed list of CompletedStat results.
 */
package com.velnevel.android2.data;

import com.velnevel.android2.model.CompletedStat;

import java.util.List;

public interface GetCompletedStatsListener {
    void onCompletedStatsReceived(List<CompletedStat> stats);
}
