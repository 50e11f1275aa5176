package com.velnevel.android2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.TreeMap;

/**
 * Which side had the ball from which second of the match on: 0 own team, 1 neutral, 2 opponent.
 * Each side keeps the ball from its second until the next change, the last one until the current
 * second given to calculateBallPossessions.
 */
public class BallPossession implements Parcelable {

    public static final int OWN = 0;
    public static final int OPPONENT = 2;

    // second of the match -> side, in time order
    private final TreeMap<Integer, Integer> mBallPossessions = new TreeMap<>();
    /**
     * Stays 0 until calculateBallPossessions runs or a parcel restores it.
     */
    private Long mTeamPossession = 0L;
    private Long mOpposingTeamPossession = 0L;

    public BallPossession() {
    }

    /**
     * Reads in the order writeToParcel writes: the entry count, then key and side for each entry,
     * then the two totals. Change both together.
     */
    protected BallPossession(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            mBallPossessions.put(in.readInt(), in.readInt());
        }
        mTeamPossession = in.readLong();
        mOpposingTeamPossession = in.readLong();
    }

    /**
     * A later change at the same second replaces the earlier one.
     */
    public void addBallPossession(Integer second, Integer which) {
        if (second != null && which != null) {
            mBallPossessions.put(second, which);
        }
    }

    public Map<Integer, Integer> getBallPossessions() {
        // Returns the live map, so changes made through it count in the next calculation.
        return mBallPossessions;
    }

    /**
     * Adds up the seconds each team had the ball up to currentSecond; neutral time counts for
     * neither.
     */
    public void calculateBallPossessions(Long currentSecond) {
        long team = 0;
        long opposingTeam = 0;
        Map.Entry<Integer, Integer> previous = null;
        // The TreeMap yields seconds in ascending order, so each side's span runs from its own
        // change to the next change.
        for (Map.Entry<Integer, Integer> entry : mBallPossessions.entrySet()) {
            if (previous != null) {
                // With OWN at 0, OPPONENT at 30 and currentSecond 50, the own team gets 30 seconds
                // and the opponent gets 20.
                long seconds = entry.getKey() - previous.getKey();
                // Neutral, or any side other than OWN and OPPONENT, adds to neither total.
                if (previous.getValue() == OWN) team += seconds;
                if (previous.getValue() == OPPONENT) opposingTeam += seconds;
            }
            previous = entry;
        }
        // The last side counts only up to a currentSecond later than its change. A null or earlier
        // second adds nothing for it.
        if (previous != null && currentSecond != null && currentSecond > previous.getKey()) {
            long seconds = currentSecond - previous.getKey();
            if (previous.getValue() == OWN) team += seconds;
            if (previous.getValue() == OPPONENT) opposingTeam += seconds;
        }
        // The totals are replaced, not added to, so calling again with a later second gives fresh
        // totals.
        mTeamPossession = team;
        mOpposingTeamPossession = opposingTeam;
    }

    public Long getTeamPossession() {
        return mTeamPossession;
    }

    public Long getOpposingTeamPossession() {
        return mOpposingTeamPossession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mBallPossessions.size());
        for (Map.Entry<Integer, Integer> entry : mBallPossessions.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }
        dest.writeLong(mTeamPossession);
        dest.writeLong(mOpposingTeamPossession);
    }

    public static final Parcelable.Creator<BallPossession> CREATOR = new Parcelable.Creator<BallPossession>() {
        @Override
        public BallPossession createFromParcel(Parcel in) {
            return new BallPossession(in);
        }

        @Override
        public BallPossession[] newArray(int size) {
            return new BallPossession[size];
        }
    };
}
