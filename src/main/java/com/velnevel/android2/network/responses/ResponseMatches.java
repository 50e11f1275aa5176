/*
 * Response listing matches, each parsed as a MatchTraining (the same type the event-creation reply
 * uses), together with a success flag and error messages.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.MatchTraining;

import java.util.List;

public class ResponseMatches
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "matches" )
  private List< MatchTraining > mMatches;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseMatches()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public List< MatchTraining > getMatches()
  {
    return this.mMatches;
  }

  /**
   * Returns false, not null, when success is absent, so a reply without the key is treated like an
   * explicit failure.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setMatches( List< MatchTraining > matches )
  {
    this.mMatches = matches;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

}
