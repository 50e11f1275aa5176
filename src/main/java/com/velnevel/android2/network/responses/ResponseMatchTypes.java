/*
 * Response holding the list of match types, which Gson reads from the key types rather than
 * match_types, plus a success flag and error messages.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.MatchType;

import java.util.List;

public class ResponseMatchTypes
{

  @SerializedName( "errors" )
  private List< String > mErrors;
  @SerializedName( "types" )
  private List< MatchType > mMatchTypes;
  @SerializedName( "success" )
  private Boolean mSuccess;

  public ResponseMatchTypes()
  {
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  public List< MatchType > getMatchTypes()
  {
    return this.mMatchTypes;
  }

  /**
   * Never null: a null or missing success key yields false.
   */
  public Boolean isSuccess()
  {
    return ( this.mSuccess == null ) ? false : this.mSuccess;
  }

  public void setErrors( List< String > errors )
  {
    this.mErrors = errors;
  }

  public void setMatchTypes( List< MatchType > matchTypes )
  {
    this.mMatchTypes = matchTypes;
  }

  public void setSuccess( Boolean success )
  {
    this.mSuccess = success;
  }

}
