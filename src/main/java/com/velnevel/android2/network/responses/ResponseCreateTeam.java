/*
 * Reply to a team-creation request, holding a success flag, error messages and the created Team
 * from the team key, all set by Gson.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Team;

import java.util.List;

public class ResponseCreateTeam
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;
  @SerializedName( "team" )
  private Team mTeam;

  public ResponseCreateTeam()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public Team getTeam()
  {
    return this.mTeam;
  }

  /**
   * Yields false instead of null when the server omits success.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

  public void setTeam( Team team )
  {
    this.mTeam = team;
  }

}
