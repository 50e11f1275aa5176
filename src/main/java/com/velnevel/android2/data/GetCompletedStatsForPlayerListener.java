/*
 * Callback that receives a player's completed stats as a raw ArrayList.
 */
package com.velnevel.android2.data;

import java.util.ArrayList;

public interface GetCompletedStatsForPlayerListener {
    void onPlayerStatsCompleted(ArrayList stats);
}
