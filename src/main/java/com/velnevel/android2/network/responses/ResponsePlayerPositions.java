/*
 * Response listing player positions from the positions key, plus a success flag and error
 * messages, all set by Gson.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerPosition;

import java.util.List;

public class ResponsePlayerPositions
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  /**
   * A missing positions key leaves this null, not an empty list, so code that iterates it must
   * check for null first.
   */
  @SerializedName( "positions" )
  private List< PlayerPosition > mPositions;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponsePlayerPositions()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public List< PlayerPosition > getPositions()
  {
    return this.mPositions;
  }

  /**
   * Maps a null or missing success to false.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > pErrors )
  {
    this.mErrors = pErrors;
  }

  public void setPositions( List< PlayerPosition > pPositions )
  {
    this.mPositions = pPositions;
  }

  public void setSuccess( Boolean pSuccess )
  {
    this.mSuccess = pSuccess;
  }

}
