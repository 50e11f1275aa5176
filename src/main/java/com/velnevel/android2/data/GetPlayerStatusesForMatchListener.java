/*
 * Callback that receives the player statuses for a match as a raw ArrayList.
 */
package com.velnevel.android2.data;

import java.util.ArrayList;

public interface GetPlayerStatusesForMatchListener {
    void onPlayerStatusesReceived(ArrayList playerStatusInMatch);
}
