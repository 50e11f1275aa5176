/*
 * Reports the end of a tagging save: a success flag, a generic ResponseBase, and the
 * ResponseTaggedActions that saveTagging returns.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.network.responses.ResponseBase;
import com.velnevel.android2.network.responses.ResponseTaggedActions;

public class EventOnSaveTaggingEnd
{
    /**
     * A primitive field, so an instance made with the empty constructor reads as false until
     * setSuccess is called.
     */
    private boolean success;
    private ResponseBase response;
    private ResponseTaggedActions actions;

    public EventOnSaveTaggingEnd() {}

    public ResponseBase getResponse() { return response; }

    public ResponseTaggedActions getActions() { return actions; }

    public boolean getSuccess() { return success; }

    public void setResponse(ResponseBase response) { this.response = response; }

    public void setActions(ResponseTaggedActions actions) { this.actions = actions; }

    public void setSuccess(boolean success) { this.success = success; }

    /**
     * Any of the response objects may be passed as null; they are stored unchanged.
     */
    public EventOnSaveTaggingEnd(boolean success, ResponseBase response, ResponseTaggedActions actions)
    {
        this.setSuccess(success);
        this.setResponse(response);
        this.setActions(actions);
    }
}
