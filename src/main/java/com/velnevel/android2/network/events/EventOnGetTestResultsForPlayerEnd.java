/*
 * Carries a ResponseTestResultsForPlayer together with the start, end and player values that were
 * sent as query parameters to getTestResultsForPlayer.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseTestResultsForPlayer;

public class EventOnGetTestResultsForPlayerEnd
{
    private ResponseTestResultsForPlayer response;
    private String start, end;
    private Long player;

    public EventOnGetTestResultsForPlayerEnd() {}

    public ResponseTestResultsForPlayer getResponse() { return response; }

    public void setEnd(String end) { this.end = end; }

    public void setPlayer(Long player) { this.player = player; }

    public void setResponse(ResponseTestResultsForPlayer response) { this.response = response; }

    public void setStart(String start) { this.start = start; }

    /**
     * Arguments follow the query order of getTestResultsForPlayer, without the API key. A null
     * player is stored as given.
     */
    public EventOnGetTestResultsForPlayerEnd(ResponseTestResultsForPlayer response, String start, String end, Long player)
    {
        this.setResponse(response);
        this.setStart(start);
        this.setEnd(end);
        this.setPlayer(player);
    }
}
