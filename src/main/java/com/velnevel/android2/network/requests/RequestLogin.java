package com.velnevel.android2.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for signing in: a manager sends email and password, a player only the email.
 */
public class RequestLogin
{

  @SerializedName( "email" )
  private String mEmail;
  @SerializedName( "password" )
  private String mPassword;

  /**
   * A player passes a null password, which Gson leaves out of the body by default.
   */
  public RequestLogin( String pEmail, String pPassword )
  {
    this.mEmail = pEmail;
    this.mPassword = pPassword;
  }
}
