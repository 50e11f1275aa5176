/*
 * Request body for creating a team, carrying only the API key and the team name, each written by
 * Gson under the key in its @SerializedName annotation; the two-argument constructor fills both
 * through the setters.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

public class RequestCreateTeam
{

  @SerializedName( "api_key" )
  private String mApiKey;
  @SerializedName( "name" )
  private String mName;

  public RequestCreateTeam()
  {
  }

  public RequestCreateTeam( String pApiKey, String pName )
  {
    this.setApiKey( pApiKey );
    this.setName( pName );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public String getName()
  {
    return this.mName;
  }

  public void setApiKey( String apiKey )
  {
    this.mApiKey = apiKey;
  }

  public void setName( String name )
  {
    this.mName = name;
  }
}
