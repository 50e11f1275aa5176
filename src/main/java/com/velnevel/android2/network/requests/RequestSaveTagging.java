/*
 * Request body that saves tagging data. A MatchInfoToSave object is nested under the key data,
 * alongside the API key, a live value and a method string. Gson serializes the nested object
 * recursively, so the JSON shape of data is set by MatchInfoToSave, not here.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.MatchInfoToSave;

public class RequestSaveTagging
{

  @SerializedName( "api_key" )
  private String mApiKey;
  /**
   * An Integer rather than a boolean, so live goes out as a number.
   */
  @SerializedName( "live" )
  private Integer mLive;
  @SerializedName( "data" )
  private MatchInfoToSave mMatchInfoToSave;
  @SerializedName( "method" )
  private String mMethod;

  public RequestSaveTagging()
  {
  }

  public RequestSaveTagging( String apiKey, MatchInfoToSave matchInfoToSave,
    Integer live, String method )
  {
    this.setApiKey( apiKey );
    this.setMatchInfoToSave( matchInfoToSave );
    this.setLive( live );
    this.setMethod( method );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public Integer getLive()
  {
    return this.mLive;
  }

  public MatchInfoToSave getMatchInfoToSave()
  {
    return this.mMatchInfoToSave;
  }

  public String getMethod()
  {
    return this.mMethod;
  }

  public void setApiKey( String pApiKey )
  {
    this.mApiKey = pApiKey;
  }

  public void setLive( Integer pLive )
  {
    this.mLive = pLive;
  }

  public void setMatchInfoToSave(
    MatchInfoToSave pMatchInfoToSave )
  {
    this.mMatchInfoToSave = pMatchInfoToSave;
  }

  public void setMethod( String pMethod )
  {
    this.mMethod = pMethod;
  }

}
