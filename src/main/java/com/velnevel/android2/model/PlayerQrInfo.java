package com.velnevel.android2.model;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for information of a player for the QR code.
 *
 * Fields:
 * playerId     - The id of the player.
 * timestamp    - The timestamp of the QR information.
 */
public class PlayerQrInfo {

    @SerializedName("playerId")
    private Long playerId;

    @SerializedName("timestamp")
    private Long timestamp;

    /**
     * Both values may be null. Gson leaves null fields out of its output unless it is configured
     * otherwise.
     */
    public PlayerQrInfo(Long playerId, Long timestamp) {
        setPlayerId(playerId);
        setTimestamp(timestamp);
    }

    public Long getPlayerId() {
        return playerId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
