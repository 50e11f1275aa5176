package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseCreateEvent;

/**
 * Posted when an event-creation request finishes. "match" and "training" are boxed, so an
 * instance made with the empty constructor holds null for both.
 */
public class EventOnCreateEventEnd
{
    private ResponseCreateEvent response;
    private Boolean match, training;

    public EventOnCreateEventEnd() {}

    public ResponseCreateEvent getResponse() { return response; }

    public Boolean isMatch() { return match; }

    public Boolean isTraining() { return training; }

    public void setResponse(ResponseCreateEvent response) { this.response = response; }

    public void setMatch(Boolean match) { this.match = match; }

    public void setTraining(Boolean training) { this.training = training; }

    /**
     * The boolean arguments are autoboxed into the Boolean fields, so instances built this way
     * never hold null.
     */
    public EventOnCreateEventEnd(ResponseCreateEvent response, boolean match, boolean training)
    {
        this.setResponse(response);
        this.setMatch(match);
        this.setTraining(training);
    }
}
