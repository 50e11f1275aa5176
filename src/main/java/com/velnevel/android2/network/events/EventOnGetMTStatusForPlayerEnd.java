/*
 * Carries a ResponseMTStatusForPlayer together with the start, end, type and player values of the
 * request that produced it. This lets a receiver relate the result to the query sent through
 * getMatchTypeStatusForPlayer.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseMTStatusForPlayer;

public class EventOnGetMTStatusForPlayerEnd
{
    private ResponseMTStatusForPlayer response;
    private String start, end, type;
    private Long player;

    public EventOnGetMTStatusForPlayerEnd() {}

    public ResponseMTStatusForPlayer getResponse() { return response; }

    public String getType() { return type; }

    public void setEnd(String end) { this.end = end; }

    public void setPlayer(Long player) { this.player = player; }

    public void setResponse(ResponseMTStatusForPlayer response) { this.response = response; }

    public void setStart(String start) { this.start = start; }

    public void setType(String type) { this.type = type; }

    /**
     * The arguments follow the order of the query parameters of getMatchTypeStatusForPlayer,
     * without the API key. player is boxed and may be null.
     */
    public EventOnGetMTStatusForPlayerEnd(ResponseMTStatusForPlayer response, String start, String end, String type, Long player)
    {
        this.setResponse(response);
        this.setStart(start);
        this.setEnd(end);
        this.setType(type);
        this.setPlayer(player);
    }
}
