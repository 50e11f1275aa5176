package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreateTeam;

/**
 * Posted when team creation ends. It carries the response and a separate message, so callers can
 * show text even when the response is missing.
 */
public class EventOnCreateTeamEnd
{
    private ResponseCreateTeam response;
    private String message;

    public EventOnCreateTeamEnd() {}

    public ResponseCreateTeam getResponse() { return response; }

    public String getMessage() { return message; }

    public void setResponse(ResponseCreateTeam response) { this.response = response; }

    public void setMessage(String message) { this.message = message; }

    public EventOnCreateTeamEnd(ResponseCreateTeam response, String message)
    {
        this.setResponse(response);
        this.setMessage(message);
    }
}
