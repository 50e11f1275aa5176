/*
 * Request body for adding a player to a team. Gson writes each field under its @SerializedName
 * key, so keys such as phone and position differ from the Java names. The full constructor passes
 * each argument through its setter, while the empty constructor leaves every field null until the
 * setters are called.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

public class RequestCreatePlayer
{

  @SerializedName( "api_key" )
  private String mApiKey;
  @SerializedName( "email" )
  private String mEmail;
  @SerializedName( "name" )
  private String mName;
  @SerializedName( "number" )
  private Long mNumber;
  /**
   * Sent under the key phone, so renaming the field leaves the JSON unchanged, but changing the
   * annotation changes what the server receives.
   */
  @SerializedName( "phone" )
  private String mPhoneNumber;
  /**
   * Holds a numeric position id rather than a position name, and is sent under the key position.
   */
  @SerializedName( "position" )
  private Long mPositionId;
  @SerializedName( "team" )
  private Long mTeamId;

  public RequestCreatePlayer()
  {

  }

  /**
   * teamId, number and positionId are all Long, so swapping any two of them compiles without
   * complaint.
   */
  public RequestCreatePlayer( String apiKey, Long teamId, String name,
    Long number, Long positionId, String email, String phoneNumber )
  {
    this.setApiKey( apiKey );
    this.setTeamId( teamId );
    this.setName( name );
    this.setNumber( number );
    this.setPositionId( positionId );
    this.setEmail( email );
    this.setPhoneNumber( phoneNumber );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public String getEmail()
  {
    return this.mEmail;
  }

  public String getName()
  {
    return this.mName;
  }

  public Long getNumber()
  {
    return this.mNumber;
  }

  public String getPhoneNumber()
  {
    return this.mPhoneNumber;
  }

  public Long getPositionId()
  {
    return this.mPositionId;
  }

  public Long getTeamId()
  {
    return this.mTeamId;
  }

  public void setApiKey( String pApiKey )
  {
    this.mApiKey = pApiKey;
  }

  public void setEmail( String pEmail )
  {
    this.mEmail = pEmail;
  }

  public void setName( String pName )
  {
    this.mName = pName;
  }

  public void setNumber( Long pNumber )
  {
    this.mNumber = pNumber;
  }

  public void setPhoneNumber( String pPhoneNumber )
  {
    this.mPhoneNumber = pPhoneNumber;
  }

  public void setPositionId( Long pPositionId )
  {
    this.mPositionId = pPositionId;
  }

  public void setTeamId( Long pTeamId )
  {
    this.mTeamId = pTeamId;
  }

}
