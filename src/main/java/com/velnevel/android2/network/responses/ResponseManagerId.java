/*
 * Response carrying a single manager id from the manager_id key, with a success flag and error
 * messages, all filled by Gson.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseManagerId
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  /**
   * A boxed Long, so a missing manager_id stays null rather than becoming 0.
   */
  @SerializedName( "manager_id" )
  private Long mManagerId;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseManagerId()
  {

  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public Long getManagerId()
  {
    return this.mManagerId;
  }

  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setManagerId( Long mManagerId )
  {
    this.mManagerId = mManagerId;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

}
