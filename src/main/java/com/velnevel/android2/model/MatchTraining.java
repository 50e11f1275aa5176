/*
 * Holds one scheduled match or training entry. Gson fills it from JSON through the @SerializedName
 * keys, and Android components pass it to each other as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, with a flag byte in front of each
 * nullable Long. A transient marker that Gson skips still travels through the parcel, which lets a
 * list flag its final entry. isToday parses the stored date text and compares its calendar day
 * with the current day, or with a fixed day while Configuration.offlineMode is set.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.configuration.Configuration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * a class representing a match or training entity
 */
@SuppressWarnings("unused")
public class MatchTraining implements Parcelable {

    // simple match
    @SerializedName("id")
    private Long    mId;
    @SerializedName("team_id")
    private Long    mTeamId;
    @SerializedName("team_name")
    private String  mTeamName;
    @SerializedName("opposing_team")
    private String  mOpposingTeam;
    @SerializedName("home_or_away")
    private String  mHomeOrAway;
    /**
     * Expected as yyyy-MM-dd text, because isToday parses it with that pattern. Text that does not
     * begin in that shape makes isToday return false.
     */
    @SerializedName("date")
    private String  mDate;
    @SerializedName("time")
    private String  mTime;
    @SerializedName("url")
    private String  mURL;

    /**
     * Nested object that the parcel carries through writeValue/readValue rather than behind a flag
     * byte.
     */
    @SerializedName("analysis")
    private Analysis mAnalysis;

    // not serialized by Gson; non-null marks the last item
    private transient String  mIsLast;

    public MatchTraining() {
    }

    /**
     * Copy constructor. A null source leaves every field null, as the no-argument constructor
     * does. The last-item marker is not carried over, so a copy reports isLast as false until
     * setIsLast is called on it.
     */
    public MatchTraining(MatchTraining matchTraining) {
        if (matchTraining == null)
            return;

        setId(matchTraining.getId());
        setTeamId(matchTraining.getTeamId());
        setTeamName(matchTraining.getTeamName());
        setOpposingTeam(matchTraining.getOpposingTeam());
        setHomeOrAway(matchTraining.getHomeOrAway());
        setDate(matchTraining.getDate());
        setTime(matchTraining.getTime());
        setURL(matchTraining.getURL());

        // setAnalysis only assigns the reference, so the original and the copy share one Analysis
        // instance, and a change made through either is visible in both.
        setAnalysis(matchTraining.getAnalysis());

    }

    /**
     * Rebuilds an instance in the order writeToParcel used. A flag byte of zero means the Long was
     * null and no long value follows.
     */
    protected MatchTraining(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mTeamId = in.readByte() == 0x00 ? null : in.readLong();
        mTeamName = in.readString();
        mOpposingTeam = in.readString();
        mHomeOrAway = in.readString();
        mDate = in.readString();
        mTime = in.readString();
        mURL = in.readString();
        // readValue reads the type tag that writeValue stored and uses Analysis's class loader to
        // find the class to recreate.
        mAnalysis = (Analysis) in.readValue(Analysis.class.getClassLoader());
        // Unlike the Gson path, the marker survives parceling, so an entry flagged as last before
        // sending is still flagged after it.
        mIsLast = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong cannot carry null, so each nullable Long is written as 0x00 for null, or as
        // 0x01 followed by the value; the reader checks the same byte.
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        if (mTeamId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mTeamId);
        }
        dest.writeString(mTeamName);
        dest.writeString(mOpposingTeam);
        dest.writeString(mHomeOrAway);
        dest.writeString(mDate);
        dest.writeString(mTime);
        dest.writeString(mURL);
        dest.writeValue(mAnalysis);
        dest.writeString(mIsLast);
    }

    /**
     * Required by the Parcelable contract: Android finds this static field by name to build
     * instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<MatchTraining> CREATOR = new Parcelable.Creator<MatchTraining>() {
        @Override
        public MatchTraining createFromParcel(Parcel in) {
            return new MatchTraining(in);
        }

        @Override
        public MatchTraining[] newArray(int size) {
            return new MatchTraining[size];
        }
    };

    //******************************************************************************************************
    //  Getters/Setters
    //
    public Analysis getAnalysis() {
        return mAnalysis;
    }

    public String getDate() {
        return mDate;
    }

    public String getHomeOrAway() {
        return mHomeOrAway;
    }

    public Long getId() {
        return mId;
    }

    public String getOpposingTeam() {
        return mOpposingTeam;
    }

    public Long getTeamId() {
        return mTeamId;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public String getTime() {
        return mTime;
    }

    public String getURL() {
        return mURL;
    }

    public void setAnalysis(Analysis analysis) {
        mAnalysis = analysis;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setHomeOrAway(String homeOrAway) {
        mHomeOrAway = homeOrAway;
    }

    public void setId(Long id) {
        mId = id;
    }

    /**
     * isLast only checks that the marker is non-null, so the stored text is never read. Nothing in
     * the class clears the marker once it is set.
     */
    public void setIsLast() {
        mIsLast = "";
    }

    public boolean isLast() {
        return (mIsLast != null);
    }

    public void setOpposingTeam(String opposingTeam) {
        mOpposingTeam = opposingTeam;
    }

    public void setTeamId(Long teamId) {
        mTeamId = teamId;
    }

    public void setTeamName(String teamName) {
        mTeamName = teamName;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setURL(String URL) {
        mURL = URL;
    }

    /**
     * Returns true when mDate falls on the same calendar day as the reference day, judged in the
     * default time zone. Null, empty or unparseable text yields false. For example, an entry on
     * the 40th day of a year matches only when the reference is also day 40 of that same year; day
     * 40 of the previous year fails the year check.
     */
    public boolean isToday() {

        if (mDate == null || mDate.length() <= 0)
            return false;

        Date         date;
        Date         tmp;
        // parse reads from the start of the string and need not use all of it, so a value with
        // extra text after the date still parses.
        DateFormat   df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try
        {
            date = df.parse(mDate);

            if (date == null)
                return false;

            // cal2 starts at the current moment and serves as the reference day unless offline
            // mode replaces it.
            Calendar     cal1 = Calendar.getInstance();
            Calendar     cal2 = Calendar.getInstance();

            cal1.setTime(date);

            // In offline mode the reference day comes from a fixed date literal instead of the
            // clock, so the result does not depend on when the code runs.
            if (Configuration.offlineMode)
            {
                tmp  = df.parse("2019-04-08");
                if (tmp != null)
                    cal2.setTime(tmp);
            }

            // Day-of-year alone would match the same date in different years, so the year is
            // compared as well.
            int day1  = cal1.get(Calendar.DAY_OF_YEAR);
            int year1 = cal1.get(Calendar.YEAR);
            int day2  = cal2.get(Calendar.DAY_OF_YEAR);
            int year2 = cal2.get(Calendar.YEAR);

            return (day1 == day2 && year1 == year2);
        }
        catch (Exception e)
        {
            // A ParseException from malformed date text ends up here and is reported as not today.
            return false;
        }
    }

    /**
     * method to get a string representing a Match or Training
     *
     * @return a string representing a Match or Training
     */
    @Override
    public String toString() {

        return "Match{"  +
               "mId=" + mId +
               ", mTeamId=" + mTeamId +
               ", mTeamName='" + mTeamName + '\'' +
               ", mOpposingTeam='" + mOpposingTeam + '\'' +
               ", mHomeOrAway='" + mHomeOrAway + '\'' +
               ", mDate='" + mDate + '\'' +
               ", mTime='" + mTime + '\'' +
               ", mURL='" + mURL + '\'' +
               ", mAnalysis=" + mAnalysis +
               '}';
    }
}
