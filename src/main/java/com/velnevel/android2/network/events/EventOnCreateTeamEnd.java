package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreateTeam;

/**
 * Posted when team creation ends. It carries the response and the name of the team that was
 * sent.
 */
public class EventOnCreateTeamEnd
{
    private ResponseCreateTeam response;
    private String teamName;

    public EventOnCreateTeamEnd() {}

    public ResponseCreateTeam getResponse() { return response; }

    public String getTeamName() { return teamName; }

    public void setResponse(ResponseCreateTeam response) { this.response = response; }

    public void setTeamName(String teamName) { this.teamName = teamName; }

    public EventOnCreateTeamEnd(ResponseCreateTeam response, String teamName)
    {
        this.setResponse(response);
        this.setTeamName(teamName);
    }
}
