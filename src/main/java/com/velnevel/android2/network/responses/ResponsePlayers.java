/*
 * Gson fills this holder from a JSON reply that may carry a single "player" object, a "players"
 * array, an "errors" list and a "success" flag. getPlayer returns the single object as it was
 * read. getPlayers returns a filtered copy holding only the array entries whose status is true.
 */
package com.velnevel.android2.network.responses;

import com.google.gson.annotations.SerializedName;
import com.velnevel.android2.model.Player;

import java.util.ArrayList;
import java.util.List;

public class ResponsePlayers {

    @SerializedName("player")
    private Player mPlayer;
    @SerializedName("players")
    private List<Player> mPlayers;
    @SerializedName("errors")
    private List<String> mErrors;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<String> getErrors() {
        return mErrors;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /**
     * Builds a new list on every call, so a null or empty array gives an empty list rather than
     * null. Changes made to the returned list leave the stored array untouched.
     */
    public List<Player> getPlayers() {

        List<Player> players = new ArrayList<>();

        if (mPlayers != null && !mPlayers.isEmpty()) {
            for (Player player : mPlayers) {
                // A null status counts as excluded. For entries with statuses true, null and
                // false, only the first is returned.
                if (player.getStatus() != null && player.getStatus()) {
                    players.add(player);
                }
            }
        }

        return players;
    }

    /**
     * A missing "success" key leaves the field null, which reads as false here.
     */
    public Boolean isSuccess() {

        if (mSuccess == null){
            return false;
        } else {
            return mSuccess;
        }
    }

    public void setErrors(List<String> errors) {
        mErrors = errors;
    }

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    public void setPlayers(List<Player> players) {
        mPlayers = players;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }
}
