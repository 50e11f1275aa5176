/*
 * Request body that registers a device's Firebase Cloud Messaging token with the server, together
 * with the API key and a platform string; Gson writes each field under its annotated key.
 */
package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

public class RequestRegisterFCM
{

  @SerializedName( "api_key" )
  private String mApiKey;
  /**
   * Serialized as notification_token, so the server sees this key even though the field holds the
   * FCM token.
   */
  @SerializedName( "notification_token" )
  private String mFCMToken;
  @SerializedName( "platform" )
  private String mPlatform;

  public RequestRegisterFCM()
  {
  }

  public RequestRegisterFCM( String apiKey, String FCMToken, String platform )
  {
    this.setApiKey( apiKey );
    this.setFCMToken( FCMToken );
    this.setPlatform( platform );
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public String getFCMToken()
  {
    return this.mFCMToken;
  }

  public String getPlatform()
  {
    return this.mPlatform;
  }

  public void setApiKey( String apiKey )
  {
    this.mApiKey = apiKey;
  }

  public void setFCMToken( String FCMToken )
  {
    this.mFCMToken = FCMToken;
  }

  public void setPlatform( String platform )
  {
    this.mPlatform = platform;
  }

}
