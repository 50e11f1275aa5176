package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreateEvent;

/**
 * Posted when an event-creation request finishes. "success" and "finished" are boxed, so an
 * instance made with the empty constructor holds null for both.
 */
public class EventOnCreateEventEnd
{
    private ResponseCreateEvent response;
    private Boolean success, finished;

    public EventOnCreateEventEnd() {}

    public ResponseCreateEvent getResponse() { return response; }

    public Boolean getSuccess() { return success; }

    public Boolean getFinished() { return finished; }

    // CreateEventTask fills success from isMatch and finished from isPractice
    public Boolean isMatch() { return success; }

    public Boolean isTraining() { return finished; }

    public void setResponse(ResponseCreateEvent response) { this.response = response; }

    public void setSuccess(Boolean success) { this.success = success; }

    public void setFinished(Boolean finished) { this.finished = finished; }

    /**
     * The boolean arguments are autoboxed into the Boolean fields, so instances built this way
     * never hold null.
     */
    public EventOnCreateEventEnd(ResponseCreateEvent response, boolean success, boolean finished)
    {
        this.setResponse(response);
        this.setSuccess(success);
        this.setFinished(finished);
    }
}
