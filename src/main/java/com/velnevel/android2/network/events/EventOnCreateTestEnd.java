/*
 * Holds the ResponseCreateTest returned by ApiManager.createTest. The response stays null if the
 * object was built with the empty constructor.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreateTest;

public class EventOnCreateTestEnd {

    private ResponseCreateTest response;

    public EventOnCreateTestEnd() {}

    public ResponseCreateTest getResponse() { return response; }

    public void setResponse(ResponseCreateTest response) { this.response = response; }

    public EventOnCreateTestEnd(ResponseCreateTest response)
    {
        this.setResponse(response);
    }
}
