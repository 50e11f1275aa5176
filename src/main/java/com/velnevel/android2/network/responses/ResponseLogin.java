/*
 * Login reply that Gson fills with an API key, the user, a success flag and error messages. The
 * api_key key matches the one that the request classes send.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.User;

import java.util.List;

public class ResponseLogin
{

  @SerializedName( "api_key" )
  private String mApiKey;
  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;
  @SerializedName( "user" )
  private User mUser;

  public ResponseLogin()
  {
  }

  public String getApiKey()
  {
    return this.mApiKey;
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public User getUser()
  {
    return this.mUser;
  }

  /**
   * Returns a primitive boolean, where the other responses return Boolean; a null or missing
   * success key gives false.
   */
  public boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setApiKey( String apiKey )
  {
    this.mApiKey = apiKey;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

  public void setUser( User user )
  {
    this.mUser = user;
  }

}
