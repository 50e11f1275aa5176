/*
 * Response holder that Gson fills from JSON with a list of actions, a list of error messages and a
 * success flag.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Action;

import java.util.List;

public class ResponseActions
{

  @SerializedName( "actions" )
  private List< Action > mActions;
  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseActions()
  {
  }

  public List< Action > getActions()
  {
    return this.mActions;
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  /**
   * Never returns null: a missing or null success key yields false, so callers can use the result
   * directly in a condition.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setActions( List< Action > pActions )
  {
    this.mActions = pActions;
  }

  public void setErrors( List< String > pErrors )
  {
    this.mErrors = pErrors;
  }

  public void setSuccess( Boolean pSuccess )
  {
    this.mSuccess = pSuccess;
  }

}
