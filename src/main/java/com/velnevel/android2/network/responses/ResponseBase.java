/*
 * Minimal response shape with only an errors list and a success flag, for replies that carry no
 * payload; Gson fills both fields by their annotated keys.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseBase
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseBase()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  /**
   * Never returns null; an absent success key reads as false.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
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
