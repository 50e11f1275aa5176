/*
 * Holds a player's statistics reply: an id, a name, current, previous and best PlayerResult
 * values, and a list of records. Gson reads it from JSON, and it can also be written to and read
 * from an Android Parcel. writeToParcel and the Parcel constructor must stay in step: both handle
 * the id, name, current, previous and best results, then the records, in that order. mId and
 * mRecords are preceded by a marker byte so that null survives the round trip.
 */
package com.velnevel.android2.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.PlayerResult;

import java.util.ArrayList;
import java.util.List;

public class ResponsePlayerStatRecords
  implements
  Parcelable
{

  /**
   * Android uses this static CREATOR to rebuild single instances and arrays when reading them back
   * from a Parcel.
   */
  public static final Creator< ResponsePlayerStatRecords > CREATOR =
    new Creator< ResponsePlayerStatRecords >()
    {

      @Override
      public ResponsePlayerStatRecords createFromParcel( Parcel pIn )
      {
        return new ResponsePlayerStatRecords( pIn );
      }

      @Override
      public ResponsePlayerStatRecords[] newArray( int pSize )
      {
        return new ResponsePlayerStatRecords[ pSize ];
      }
    };
  @SerializedName( "best_result" )
  private PlayerResult mBestResult;
  @SerializedName( "current_result" )
  private PlayerResult mCurrentResult;
  @SerializedName( "id" )
  private Long mId;
  @SerializedName( "name" )
  private String mName;
  @SerializedName( "previous_result" )
  private PlayerResult mPreviousResult;
  @SerializedName( "records" )
  private List< ResponseRecord > mRecords;

  public ResponsePlayerStatRecords()
  {
  }

  protected ResponsePlayerStatRecords( Parcel pIn )
  {
    // Reads the marker written by writeToParcel: 0 means the id was null and no long follows,
    // while bytes 0x01 then 42 restore an id of 42.
    this.mId = ( pIn.readByte() == 0 ) ? null : pIn.readLong();
    this.mName = pIn.readString();
    this.mCurrentResult =
      (PlayerResult)pIn.readValue( PlayerResult.class.getClassLoader() );
    this.mPreviousResult =
      (PlayerResult)pIn.readValue( PlayerResult.class.getClassLoader() );
    this.mBestResult =
      (PlayerResult)pIn.readValue( PlayerResult.class.getClassLoader() );
    // Only 0x01 means a list follows. A list written while empty comes back as an empty ArrayList,
    // and a null one comes back as null.
    if ( pIn.readByte() == 0x01 )
    {
      this.mRecords = new ArrayList< ResponseRecord >();
      pIn.readList( this.mRecords, ResponseRecord.class.getClassLoader() );
    } else
    {
      this.mRecords = null;
    }
  }

  /**
   * Returns 0 because the object holds no special contents such as file descriptors.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  public PlayerResult getBestResult()
  {
    return this.mBestResult;
  }

  public PlayerResult getCurrentResult()
  {
    return this.mCurrentResult;
  }

  public Long getId()
  {
    return this.mId;
  }

  public String getName()
  {
    return this.mName;
  }

  public PlayerResult getPreviousResult()
  {
    return this.mPreviousResult;
  }

  public List< ResponseRecord > getRecords()
  {
    return this.mRecords;
  }

  public void setBestResult( PlayerResult pBestResult )
  {
    this.mBestResult = pBestResult;
  }

  public void setCurrentResult( PlayerResult pCurrentResult )
  {
    this.mCurrentResult = pCurrentResult;
  }

  public void setId( Long pId )
  {
    this.mId = pId;
  }

  public void setName( String pName )
  {
    this.mName = pName;
  }

  public void setPreviousResult( PlayerResult pPreviousResult )
  {
    this.mPreviousResult = pPreviousResult;
  }

  public void setRecords( List< ResponseRecord > pRecords )
  {
    this.mRecords = pRecords;
  }

  @Override
  public void writeToParcel( Parcel pDest, int pFlags )
  {
    // writeLong cannot carry null, so a marker byte comes first, and the constructor reads the
    // long only when that byte is nonzero.
    if ( this.mId == null )
    {
      pDest.writeByte( (byte)0x00 );
    } else
    {
      pDest.writeByte( (byte)0x01 );
      pDest.writeLong( this.mId );
    }
    pDest.writeString( this.mName );
    pDest.writeValue( this.mCurrentResult );
    pDest.writeValue( this.mPreviousResult );
    pDest.writeValue( this.mBestResult );
    if ( this.mRecords == null )
    {
      pDest.writeByte( (byte)0x00 );
    } else
    {
      pDest.writeByte( (byte)0x01 );
      pDest.writeList( this.mRecords );
    }
  }

}
