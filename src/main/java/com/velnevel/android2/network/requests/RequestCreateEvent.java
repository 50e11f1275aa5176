/*
 * Request body for creating an event: a plain holder whose values Gson writes under the snake_case
 * keys given by each @SerializedName, so the Java field names never reach the wire. Callers use
 * either the full constructor, which passes every value through its setter, or the empty
 * constructor followed by setters. No value is validated or defaulted, so a null stays null.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

public class RequestCreateEvent
{

  @SerializedName( "api_key" )
  private String mApiKey;
  @SerializedName( "date" )
  private String mDate;
  @SerializedName( "home_or_away" )
  private String mHomeOrAway;
  /**
   * Sent under the key team, not team_id, and holds the team's numeric id.
   */
  @SerializedName( "team" )
  private Long mTeamId;
  @SerializedName( "time" )
  private String mTime;
  @SerializedName( "title" )
  private String mTitle;
  @SerializedName( "type" )
  private String mType;

  public RequestCreateEvent()
  {
  }

  /**
   * The arguments come in a different order from the fields, and five of them are Strings, so
   * swapped arguments still compile.
   */
  public RequestCreateEvent( String apiKey, Long teamId, String type,
    String title, String homeOrAway, String date, String time )
  {
    this.setApiKey( apiKey );
    this.setTeamId( teamId );
    this.setType( type );
    this.setTitle( title );
    this.setHomeOrAway( homeOrAway );
    this.setDate( date );
    this.setTime( time );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public String getDate()
  {
    return this.mDate;
  }

  public String getHomeOrAway()
  {
    return this.mHomeOrAway;
  }

  public Long getTeamId()
  {
    return this.mTeamId;
  }

  public String getTime()
  {
    return this.mTime;
  }

  public String getTitle()
  {
    return this.mTitle;
  }

  public String getType()
  {
    return this.mType;
  }

  public void setApiKey( String pApiKey )
  {
    this.mApiKey = pApiKey;
  }

  public void setDate( String pDate )
  {
    this.mDate = pDate;
  }

  public void setHomeOrAway( String pHomeOrAway )
  {
    this.mHomeOrAway = pHomeOrAway;
  }

  public void setTeamId( Long pTeamId )
  {
    this.mTeamId = pTeamId;
  }

  public void setTime( String pTime )
  {
    this.mTime = pTime;
  }

  public void setTitle( String pTitle )
  {
    this.mTitle = pTitle;
  }

  public void setType( String pType )
  {
    this.mType = pType;
  }

}
