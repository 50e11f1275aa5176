/*
 * Reply to a player-creation request, read by Gson into a success flag, error messages and the
 * created player, which arrives under the key player and is parsed as PlayerAfterCreate.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerAfterCreate;

import java.util.List;

public class ResponseCreatePlayer
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "player" )
  private PlayerAfterCreate mPlayerAfterCreate;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseCreatePlayer()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public PlayerAfterCreate getPlayerAfterCreate()
  {
    return this.mPlayerAfterCreate;
  }

  /**
   * Treats a missing or null success key as false, so the result is always a non-null Boolean.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setPlayerAfterCreate( PlayerAfterCreate mPlayerAfterCreate )
  {
    this.mPlayerAfterCreate = mPlayerAfterCreate;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

}
