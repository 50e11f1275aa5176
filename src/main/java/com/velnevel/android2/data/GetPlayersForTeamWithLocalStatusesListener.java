/*
 * Callback that receives a team's players with statuses, plus the team id, match id and response
 * code.
 */
package com.velnevel.android2.data;

import java.util.ArrayList;

public interface GetPlayersForTeamWithLocalStatusesListener {
    public void onPlayersForTeamReceived(Long teamId, Long matchId, ArrayList playerStatusInMatch, int responseCode);
}
