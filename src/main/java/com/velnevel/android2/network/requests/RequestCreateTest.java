/*
 * Request body for creating a test, sending an API key, a name and a numeric type, each written by
 * Gson under its annotated key.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

public class RequestCreateTest
{

  @SerializedName( "api_key" )
  private String mApiKey;
  @SerializedName( "name" )
  private String mName;
  /**
   * An Integer rather than an int, so a type that was never set stays null instead of defaulting
   * to 0.
   */
  @SerializedName( "type" )
  private Integer mType;

  public RequestCreateTest()
  {

  }

  public RequestCreateTest( String apiKey, String name, Integer type )
  {
    this.setApiKey( apiKey );
    this.setName( name );
    this.setType( type );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public String getName()
  {
    return this.mName;
  }

  public Integer getType()
  {
    return this.mType;
  }

  public void setApiKey( String pApiKey )
  {
    this.mApiKey = pApiKey;
  }

  public void setName( String pName )
  {
    this.mName = pName;
  }

  public void setType( Integer pType )
  {
    this.mType = pType;
  }
}
