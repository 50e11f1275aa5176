/*
 * Reply to a test-creation request. The created test arrives under the key stat and is parsed as a
 * Stat, alongside the success flag and error messages.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Stat;

import java.util.List;

public class ResponseCreateTest
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "success" )
  private Boolean mSuccess;
  /**
   * Named test in Java but read from the JSON key stat, so getTest returns that object.
   */
  @SerializedName( "stat" )
  private Stat mTest;

  public ResponseCreateTest()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public Stat getTest()
  {
    return this.mTest;
  }

  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > pErrors )
  {
    this.mErrors = pErrors;
  }

  public void setSuccess( Boolean pSuccess )
  {
    this.mSuccess = pSuccess;
  }

  public void setTest( Stat pTest )
  {
    this.mTest = pTest;
  }

}
