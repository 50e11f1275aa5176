/*
 * Response holder for a player's activity list, which Gson reads from the activity key as
 * PlayerMTActivity entries, together with a success flag and error messages.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerMTActivity;

import java.util.List;

public class ResponseMTStatusForPlayer
{

  @SerializedName( "activity" )
  private List< PlayerMTActivity > mActivity;
  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseMTStatusForPlayer()
  {
  }

  public List< PlayerMTActivity > getActivity()
  {
    return this.mActivity;
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  /**
   * A missing success key gives false rather than null. getActivity does not depend on this flag
   * and stays null when the activity key is absent.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setActivity(
    List< PlayerMTActivity > pActivity )
  {
    this.mActivity = pActivity;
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
