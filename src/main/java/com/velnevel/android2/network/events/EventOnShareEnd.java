/*
 * Holds a ResponseBase, the type that createShare and deleteShare return.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseBase;

public class EventOnShareEnd
{
    private ResponseBase response;

    public EventOnShareEnd() {}

    public ResponseBase getResponse() { return response; }

    public void setResponse(ResponseBase response) { this.response = response; }

    public EventOnShareEnd(ResponseBase response)
    {
        this.setResponse(response);
    }
}
