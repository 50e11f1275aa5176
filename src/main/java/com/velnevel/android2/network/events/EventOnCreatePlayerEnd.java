/*
 * Holds the ResponseCreatePlayer returned by ApiManager.createPlayer. The response is null when
 * the empty constructor was used and no setter has been called.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreatePlayer;

public class EventOnCreatePlayerEnd
{
    private ResponseCreatePlayer response;

    public EventOnCreatePlayerEnd() {}

    public ResponseCreatePlayer getResponse() { return response; }

    public void setResponse(ResponseCreatePlayer response) { this.response = response; }

    public EventOnCreatePlayerEnd(ResponseCreatePlayer response)
    {
        this.setResponse(response);
    }
}
