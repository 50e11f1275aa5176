/*
 * Pairs a ResponseTaggedActions with the id of the match it was requested for.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseTaggedActions;

public class EventOnGetTaggedActionsEnd
{
    private ResponseTaggedActions response;
    private Long matchId;

    public EventOnGetTaggedActionsEnd() {}

    public ResponseTaggedActions getResponse() { return response; }

    public void setMatchId(Long matchId) { this.matchId = matchId; }

    public void setResponse(ResponseTaggedActions response) { this.response = response; }

    /**
     * matchId is boxed, so it may be null here, although getTaggedActions itself takes a primitive
     * long.
     */
    public EventOnGetTaggedActionsEnd(ResponseTaggedActions response, Long matchId)
    {
        this.setResponse(response);
        this.setMatchId(matchId);
    }
}
