/*
 * Reply to an event-creation request. Gson fills a success flag, error messages and the created
 * event, which is read from the event key and parsed as a MatchTraining.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.MatchTraining;

import java.util.List;

public class ResponseCreateEvent
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "event" )
  private MatchTraining mEvent;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseCreateEvent()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public MatchTraining getEvent()
  {
    return this.mEvent;
  }

  /**
   * Returns false, never null, when the success key is missing or null.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setEvent( MatchTraining event )
  {
    this.mEvent = event;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

}
