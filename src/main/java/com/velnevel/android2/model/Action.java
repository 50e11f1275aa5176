/*
 * Models one tagged match action that Gson fills from JSON and that can be flattened into an
 * Android Parcel. Fields with SerializedName map response keys, while the transient fields are
 * skipped by Gson and are set by the app. They are set through setters, by the copy constructor,
 * or by the TaggedAction constructor, which converts a server tagged action into this model.
 * writeToParcel and the Parcel constructor share one layout: same field order, and a presence byte
 * before each nullable number, so a change to one must be mirrored in the other.
 */
package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Action implements Parcelable {
    //response attributes
    @SerializedName("id")
    private Long mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("is_goal")
    private Integer mIsGoal;
    @SerializedName("opponent")
    private Integer mIsOpponent;
    @SerializedName("children")
    private List<Action> mChildren;

    //additional attributes
    private transient Long mTagTimeInSeconds; //time in match when tag occurred in seconds
    /**
     * Set by the TaggedAction constructor from the tagged action's player id, and null when that
     * action has no player.
     */
    private transient Long mTagPlayerId;
    private transient String mTagPlayerPosition;
    /**
     * Set only through setters, copies and parcels; nothing in this class derives it.
     */
    private transient Long mParentId;
    private transient Long mRepeatCount;

    /**
     * Built by the TaggedAction constructor, which joins the action name and tag names, and kept
     * by the copy constructor. It stays null when none of them is present.
     */
    private transient String mDisplayName;      //Action name followed by its tag names, comma separated
    /**
     * Exposed through getFromServer, which turns null into 0, so a null here reads the same as an
     * explicit 0.
     */
    private transient Integer mFromServer;

    /**
     * Leaves every field null; Gson uses a no-argument constructor when one is present.
     */
    public Action() {}

    /**
     * Default Copy Constructor
     * @param action Action to be copied
     */
    public Action(Action action) {
        // A null source is not an error: the new object simply keeps every field null.
        if (action != null) {
            setId(action.getId());
            setName(action.getName());
            setIsGoal(action.getIsGoal());
            setIsOpponent(action.getIsOpponent());
            List<Action> children = null;
            // A null list and an empty list both become null in the copy, so a copy never holds an
            // empty list; a source with 0 children yields getChildren() == null.
            if (action.getChildren() != null && action.getChildren().size() > 0) {
                children = new ArrayList<Action>();
                for (Action child : action.getChildren()) {
                    // Each child goes through this same constructor, so the whole child tree is
                    // deep-copied to any depth and later edits to the copy's children leave the
                    // source untouched.
                    children.add(new Action(child));
                }
            }
            setChildren(children);
            setTagTimeInSeconds(action.getTagTimeInSeconds());
            setTagPlayerId(action.getTagPlayerId());
            setTagPlayerPosition(action.getTagPlayerPosition());
            setParentId(action.getParentId());
            setRepeatCount(action.getRepeatCount());
            setDisplayName(action.getDisplayName());
            setFromServer(action.getFromServer());
        }
    }

    /**
     * Constructor to create an object of this model from response's TaggedAction
     * @param taggedAction TaggedAction instance to be copied from
     */
    public Action(TaggedAction taggedAction, int fromServer) {
        if (taggedAction != null) {
            // Id and name come from getRealId and getRealName, not from the nested action, which
            // only feeds the display name below.
            setId(taggedAction.getRealId());
            setName(taggedAction.getRealName());
            // A tagged action carries no goal flag, child list or player position here, so these
            // stay null.
            setIsGoal(null);
            setIsOpponent(taggedAction.getOpponent());
            setChildren(null);
            setTagTimeInSeconds(taggedAction.getStart());
            setTagPlayerId(taggedAction.getPlayer() != null ? taggedAction.getPlayer().getId() : null);
            setTagPlayerPosition(null);
            // Builds the display name from the nested action's name followed by each named tag,
            // joined with ", ". For example, action "Pass" with tags "Long", null, "Left" gives
            // "Pass, Long, Left", and no action name with a single tag "Long" gives "Long".
            String actionList = null;
            if (taggedAction.getAction() != null && taggedAction.getAction().getName() != null) {
                actionList = taggedAction.getAction().getName();
            }
            if (taggedAction.getTags() != null && taggedAction.getTags().size() > 0) {
                for (TaggedActionTag tag : taggedAction.getTags()) {
                    // Tags without a name are skipped, so the text never contains "null" or
                    // doubled separators.
                    if (tag.getName() != null) {
                        if (actionList == null)
                            actionList = tag.getName();
                        else
                            actionList += ", " + tag.getName();
                    }
                }
            }
            setDisplayName(actionList);
            // When taggedAction is null, even this flag stays null and getFromServer then returns
            // 0.
            setFromServer(fromServer);
        }
    }

    /**
     * Constructor of this model
     * @param in Incoming parcel object
     */
    protected Action(Parcel in) {
        // Nullable numbers are read as a presence byte (0 means null) followed by the value.
        // Strings are read directly because Parcel strings can carry null. Reads must follow
        // writeToParcel's order exactly, or every later field is misread.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mName = in.readString();
        if (in.readByte() == 0) {
            mIsGoal = null;
        } else {
            mIsGoal = in.readInt();
        }
        if (in.readByte() == 0) {
            mIsOpponent = null;
        } else {
            mIsOpponent = in.readInt();
        }
        // Children are rebuilt with this class's loader, so each element is recreated through
        // CREATOR. Unlike the copy constructor, an empty list survives a parcel round trip as an
        // empty list.
        if (in.readByte() == 0x01) {
            mChildren = new ArrayList<Action>();
            in.readList(mChildren, Action.class.getClassLoader());
        } else {
            mChildren = null;
        }
        if (in.readByte() == 0) {
            mTagTimeInSeconds = null;
        } else {
            mTagTimeInSeconds = in.readLong();
        }
        if (in.readByte() == 0) {
            mTagPlayerId = null;
        } else {
            mTagPlayerId = in.readLong();
        }
        mTagPlayerPosition = in.readString();
        if (in.readByte() == 0) {
            mParentId = null;
        } else {
            mParentId = in.readLong();
        }
        if (in.readByte() == 0) {
            mRepeatCount = null;
        } else {
            mRepeatCount = in.readLong();
        }
        mDisplayName = in.readString();
        if (in.readByte() == 0) {
            mFromServer = null;
        } else {
            mFromServer = in.readInt();
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<Action> getChildren() {
        return mChildren;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Returns a primitive so callers can compare without a null check, even though the setter
     * accepts null.
     */
    public int getFromServer() {
        return mFromServer == null ? 0 : mFromServer;
    }

    public Long getId() {
        return mId;
    }

    public Integer getIsGoal() {
        return mIsGoal;
    }

    public Integer getIsOpponent() {
        return mIsOpponent;
    }

    public String getName() {
        return mName;
    }

    public Long getParentId() {
        return mParentId;
    }

    public Long getRepeatCount() {
        return mRepeatCount;
    }

    public Long getTagPlayerId() {
        return mTagPlayerId;
    }

    public String getTagPlayerPosition() {
        return mTagPlayerPosition;
    }

    public Long getTagTimeInSeconds() {
        return mTagTimeInSeconds;
    }

    public void setChildren(List<Action> children) {
        mChildren = children;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setFromServer(Integer fromServer) {
        mFromServer = fromServer;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setIsGoal(Integer isGoal) {
        mIsGoal = isGoal;
    }

    public void setIsOpponent(Integer isOpponent) {
        mIsOpponent = isOpponent;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentId(Long parentId) {
        mParentId = parentId;
    }

    public void setRepeatCount(Long repeatCount) {
        mRepeatCount = repeatCount;
    }

    public void setTagPlayerId(Long tagPlayerId) {
        mTagPlayerId = tagPlayerId;
    }

    public void setTagPlayerPosition(String tagPlayerPosition) {
        mTagPlayerPosition = tagPlayerPosition;
    }

    public void setTagTimeInSeconds(Long tagTimeInSeconds) {
        mTagTimeInSeconds = tagTimeInSeconds;
    }

    /**
     * Overriding to String method
     * @return String representation of this class
     */
    @Override
    public String toString() {
        // Children are printed through their own toString, so a deep tree gives a long nested
        // string.
        return "Action{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mIsGoal=" + mIsGoal +
                ", mIsOpponent=" + mIsOpponent +
                ", mChildren=" + mChildren +
                ", mTagTimeInSeconds=" + mTagTimeInSeconds +
                ", mTagPlayerId=" + mTagPlayerId +
                ", mTagPlayerPosition=" + mTagPlayerPosition +
                ", mParentId=" + mParentId +
                ", mRepeatCount=" + mRepeatCount +
                ", mDisplayName=" + mDisplayName +
                ", mFromServer=" + mFromServer +
                '}';
    }

    /**
     * Writes this object's data into the parcel
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads, with 1 or 0 marking whether each
        // nullable number follows.
        if (mId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mId);
        }
        dest.writeString(mName);
        if (mIsGoal == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mIsGoal);
        }
        if (mIsOpponent == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mIsOpponent);
        }
        if (mChildren == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each child through its own writeToParcel, so the whole subtree goes
            // into the parcel.
            dest.writeList(mChildren);
        }
        if (mTagTimeInSeconds == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTagTimeInSeconds);
        }
        if (mTagPlayerId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mTagPlayerId);
        }
        dest.writeString(mTagPlayerPosition);
        if (mParentId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mParentId);
        }
        if (mRepeatCount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(mRepeatCount);
        }
        dest.writeString(mDisplayName);
        if (mFromServer == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(mFromServer);
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
