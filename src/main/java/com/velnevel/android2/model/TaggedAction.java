/*
 * Holds one tagged action as deserialized by Gson: the action, the player, an opponent number,
 * start and end values, its own id and a list of tags. getRealId and getRealName pick the most
 * specific identity, preferring the last tag, then the action, then the object's own id.
 */
package com.velnevel.android2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaggedAction {
    @SerializedName("action")
    @Expose
    private Action action;
    @SerializedName("player")
    @Expose
    private Player player;
    @SerializedName("opponent")
    @Expose
    private Integer opponent;
    @SerializedName("start")
    @Expose
    private Long start;
    @SerializedName("end")
    @Expose
    private Long end;
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * Starts as an empty list, so a fresh object reports no tags rather than null, though setTags
     * can still store null.
     */
    @SerializedName("tags")
    @Expose
    private List<TaggedActionTag> tags = new ArrayList<TaggedActionTag>();

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Integer getOpponent() {
        return opponent;
    }

    public void setOpponent(Integer opponent) {
        this.opponent = opponent;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * With tags [id 5, id 9] the result is 9, from the last entry. With no tags it falls back to
     * the action's id, and only when action is null to this object's id.
     */
    public Long getRealId() {
        if (tags != null && tags.size() > 0) {
            return tags.get(tags.size() - 1).getId();
        } else if (action != null) {
            return action.getId();
        } else {
            return id;
        }
    }

    /**
     * Follows the same order as getRealId, but returns null when there are neither tags nor an
     * action, since this class keeps no name of its own.
     */
    public String getRealName() {
        if (tags != null && tags.size() > 0) {
            return tags.get(tags.size() - 1).getName();
        } else if (action != null) {
            return action.getName();
        } else {
            return null;
        }
    }

    public List<TaggedActionTag> getTags() {
        return tags;
    }

    public void setTags(List<TaggedActionTag> tags) {
        this.tags = tags;
    }
}
