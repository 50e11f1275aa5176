/*
 * Response holder for a list of analyses plus error messages, filled by Gson from the analyses and
 * errors keys.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Analysis;

import java.util.List;

public class ResponseAnalyses
{

  @SerializedName( "analyses" )
  private List< Analysis > mAnalyses;
  @SerializedName( "errors" )
  private List< String > mErrors;

  public ResponseAnalyses()
  {
  }

  public List<Analysis> getAnalyses()
  {
    return this.mAnalyses;
  }

  public List< String > getErrors()
  {
    return this.mErrors;
  }

  /**
   * With no success key, success is derived from errors: true when errors is absent or empty ([]
   * gives true), false when it holds any message (["x"] gives false).
   */
  public Boolean isSuccess()
  {
    return ( this.mErrors == null ) || ( this.mErrors.size() == 0 );
  }

  public void setAnalyses( List<Analysis> pAnalyses )
  {
    this.mAnalyses = pAnalyses;
  }

  public void setErrors( List< String > pErrors )
  {
    this.mErrors = pErrors;
  }

}
