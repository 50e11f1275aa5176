/*
 * Holds one player with team, shirt number, contact details and profile images. Gson fills it from
 * the @SerializedName keys, and Android components pass it to each other as a Parcelable. The
 * Parcel constructor must read the fields in the order writeToParcel writes them, with flag bytes
 * for the nullable Longs and an int code for the Boolean status. There are two copying paths: the
 * copy constructor builds a new Team and a new PlayerStatus, while copy() uses Team.copy() and
 * drops the player status. getPhoto and getThumbnail rewrite their stored paths when read, so
 * reading them changes the object.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * a class representing a Player entity
 */
@SuppressWarnings("unused")
public class Player implements Parcelable {

    // player fields
    @SerializedName("id")
    private Long    mId;
    /**
     * Nested team object that the parcel carries with writeValue/readValue rather than as separate
     * fields.
     */
    @SerializedName("team")
    private Team    mTeam;
    @SerializedName("number")
    private Long    mNumber;
    @SerializedName("name")
    private String  mName;
    @SerializedName("position")
    private String  mPosition;
    @SerializedName("photo")
    private String  mPhoto;
    @SerializedName("thumbnail")
    private String  mThumbnail;

    // not serialized by Gson
    private transient PlayerStatus mPlayerStatus;

    @SerializedName("email")
    private String  mEmail;
    /**
     * The two phone fields map to different JSON keys, "phone" and "phone_number"; both are kept
     * and parceled separately.
     */
    @SerializedName("phone")
    private String  mPhoneNumber;
    @SerializedName("phone_number")
    private String  mPhoneNumber2;
    @SerializedName("birth_date")
    private String  mBirthDate;
    @SerializedName("description")
    private String  mDescription;
    /**
     * Three states: true, false and unknown (null). The parcel encodes them as 1, 0 and -1.
     */
    @SerializedName("status")
    private Boolean mStatus;

    public Player() {
    }

    /**
     * Copy constructor. A null source leaves every field null. The team is rebuilt through Team's
     * copy constructor, and the player status is rebuilt only when present, so the copy takes
     * neither reference from the source. Photo and thumbnail are read through their getters, which
     * can also rewrite the source's stored paths.
     */
    public Player(Player player) {

        if (player == null)
            return;

        setId(player.getId());
        setTeam(new Team(player.getTeam()));
        setNumber(player.getNumber());
        setName(player.getName());
        setPosition(player.getPosition());
        setPhoto(player.getPhoto());
        setThumbnail(player.getThumbnail());
        setPlayerStatus((player.getPlayerStatus() != null) ? new PlayerStatus(player.getPlayerStatus()) : null);
        setEmail(player.getEmail());
        setPhoneNumber(player.getPhoneNumber());
        setPhoneNumber2(player.getPhoneNumber2());
        setBirthDate(player.getBirthDate());
        setDescription(player.getDescription());
        setStatus(player.getStatus());
    }

    /**
     * Sets only the six given fields; thumbnail, player status, contact details, description and
     * status stay null. The team is stored as passed, not copied.
     */
    public Player(Long id, Team team, Long number, String name, String position, String photo) {

        setId(id);
        setTeam(team);
        setNumber(number);
        setName(name);
        setPosition(position);
        setPhoto(photo);
    }

    /**
     * Mirrors writeToParcel field by field. The team and the player status come back through
     * readValue, using the class loaders of their own classes.
     */
    protected Player(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mTeam = (Team) in.readValue(Team.class.getClassLoader());
        mNumber = in.readByte() == 0x00 ? null : in.readLong();
        mName = in.readString();
        mPosition = in.readString();
        mPhoto = in.readString();
        mThumbnail = in.readString();
        // Gson skips the player status, but parceling keeps it, so it survives being passed
        // between components.
        mPlayerStatus = (PlayerStatus) in.readValue(PlayerStatus.class.getClassLoader());
        mEmail = in.readString();
        mPhoneNumber = in.readString();
        mPhoneNumber2 = in.readString();
        mBirthDate = in.readString();
        mDescription = in.readString();
        // 0 = false, 1 = true, anything else = null
        int mStatusVal = in.readInt();
        mStatus = mStatusVal == 0 ? Boolean.FALSE : (mStatusVal == 1 ? Boolean.TRUE : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long gets a flag byte: 0x00 alone for null, or 0x01 followed by the value.
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeValue(mTeam);
        if (mNumber == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mNumber);
        }
        dest.writeString(mName);
        dest.writeString(mPosition);
        dest.writeString(mPhoto);
        dest.writeString(mThumbnail);
        dest.writeValue(mPlayerStatus);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mPhoneNumber2);
        dest.writeString(mBirthDate);
        dest.writeString(mDescription);
        // Null is written as -1, which the reader turns back into null because it is neither 0 nor
        // 1.
        dest.writeInt(mStatus == null ? -1 : mStatus ? 1 : 0);
    }

    /**
     * Android locates this static field by name to rebuild players and arrays from a parcel.
     */
    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    //******************************************************************************************************
    //  Convenience
    //
    public Player copy() {

        // Builds the copy field by field. The team comes from Team.copy() when present, and the
        // player status is left null rather than copied, so callers must set it again if they need
        // it. Photo and thumbnail pass through their getters, which also rewrite any "/min/"
        // segment in this object.
        Player player = new Player();
        player.setId(getId());
        player.setTeam((getTeam() != null) ? getTeam().copy() : null);
        player.setNumber(getNumber());
        player.setName(getName());
        player.setPosition(getPosition());
        player.setPhoto(getPhoto());
        player.setThumbnail(getThumbnail());
        player.setPlayerStatus(null);
        player.setEmail(getEmail());
        player.setPhoneNumber(getPhoneNumber());
        player.setPhoneNumber2(getPhoneNumber2());
        player.setBirthDate(getBirthDate());
        player.setDescription(getDescription());
        player.setStatus(getStatus());
        return player;
    }



    //******************************************************************************************************
    //  Getters/Setters
    //
    public String getBirthDate() {
        return mBirthDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEmail() {
        return mEmail;
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Long getNumber() {
        return mNumber;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPhoneNumber2() {
        return mPhoneNumber2;
    }

    public String getPhoto() {

        // Each "/min/" segment is replaced by "/" and the result is stored back into the field.
        // Later reads, copies and parcels therefore see the rewritten path. For example,
        // "img/min/p.jpg" becomes "img/p.jpg", while a path without "/min/" is returned unchanged.
        if (mPhoto != null)
        {
            if (mPhoto.contains("/min/"))
                mPhoto = mPhoto.replace("/min/", "/");
        }

        return mPhoto;
    }

    public PlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    public String getPosition() {
        return mPosition;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public Team getTeam() {
        return mTeam;
    }

    public String getThumbnail() {

        // Same rewrite as getPhoto: "/min/" becomes "/", and the result is saved into the field on
        // the first read.
        if (mThumbnail != null)
        {
            if (mThumbnail.contains("/min/"))
                mThumbnail = mThumbnail.replace("/min/", "/");
        }

        return mThumbnail;
    }

    public void setBirthDate(String birthDate) {
        mBirthDate = birthDate;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNumber(Long number) {
        mNumber = number;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        mPhoneNumber2 = phoneNumber2;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setPlayerStatus(PlayerStatus playerStatus) {
        mPlayerStatus = playerStatus;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public void setTeam(Team team) {
        mTeam = team;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    /**
     * method to get a string representing a player
     *
     * @return a string representing a player
     */
    @Override
    public String toString() {

        return "Player{"                    +
               "mId="                       + mId                    +
               ", mTeam="                   + mTeam                  +
               ", mNumber="                 + mNumber                +
               ", mName='"                  + mName                  + '\'' +
               ", mPosition='"              + mPosition              + '\'' +
               ", mPhoto='"                 + mPhoto                 + '\'' +
               ", mThumbnail='"             + mThumbnail             + '\'' +
               ", mPlayerStatus="           + mPlayerStatus          +
               ", mEmail="                  + mEmail                 +
               ", mPhoneNumber="            + mPhoneNumber           +
               ", mPhoneNumber2="           + mPhoneNumber2          +
               ", mBirthDate="              + mBirthDate             +
               ", mDescription="            + mDescription           +
               ", mStatus="                 + mStatus                +
               '}';
    }

}
