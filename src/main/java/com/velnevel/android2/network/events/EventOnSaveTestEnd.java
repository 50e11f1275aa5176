/*
 * Pairs a generic ResponseBase with the CompletedStat it concerns, so a receiver knows which stat
 * the response belongs to.
 */
package com.velnevel.android2.network.events;

import com.velnevel.android2.model.CompletedStat;
import com.velnevel.android2.network.responses.ResponseBase;

public class EventOnSaveTestEnd
{
    private ResponseBase response;
    private CompletedStat stat;

    public EventOnSaveTestEnd() {}

    public CompletedStat getStat() { return stat; }

    public ResponseBase getResponse() { return response; }

    public void setStat(CompletedStat stat) { this.stat = stat; }

    public void setResponse(ResponseBase response) { this.response = response; }

    /**
     * Both values are stored as given; either may be null.
     */
    public EventOnSaveTestEnd(ResponseBase response, CompletedStat stat)
    {
        this.setResponse(response);
        this.setStat(stat);
    }
}
