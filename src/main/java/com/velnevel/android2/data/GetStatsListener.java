/*
 * Callback that receives a typed list of Stat objects.
 */
package com.velnevel.android2.data;

import com.velnevel.android2.model.Stat;

import java.util.List;

public interface GetStatsListener {
    void onStatsReceived(List<Stat> stats);
}
