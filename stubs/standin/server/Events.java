/*
 * Part of the stand-in for the app's server (see StandInServer): matches and trainings, their
 * tagged actions and the players' statuses in them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.State.*;

final class Events {

    private Events() {
    }

    /** "matches" or "trainings": the list that holds the event, which must exist. */
    static String eventList(long id) {
        for (String key : new String[] {"matches", "trainings"}) {
            if (byId(list(key), id) != null) {
                return key;
            }
        }
        throw new Failure(404, "Unknown match or training: " + id);
    }

    static JsonArray events(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            out.add(eventOut(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject eventOut(JsonObject event) {
        JsonObject out = event.deepCopy();
        JsonObject team = byId(list("teams"), longOf(event, "team_id"));
        if (team != null) {
            out.add("team_name", team.get("name"));
        }
        for (JsonElement e : list("analyses")) {
            if (event.get("id").getAsLong() == longOr(e.getAsJsonObject(), "match_id", -1)) {
                out.add("analysis", e);
            }
        }
        return out;
    }

    static String title(JsonObject event, boolean training) {
        JsonObject team = byId(list("teams"), longOf(event, "team_id"));
        String opposing = event.get("opposing_team").getAsString();
        return training || team == null ? opposing : team.get("name").getAsString() + " vs " + opposing;
    }

    static JsonObject createEvent(Request req) {
        long teamId = req.needNum("team");
        find("teams", teamId, "team");
        String type = req.need("type");
        JsonObject matchType = null;
        for (JsonElement e : list("match_types")) {
            if (type.equals(e.getAsJsonObject().get("id").getAsString())) {
                matchType = e.getAsJsonObject();
            }
        }
        if (matchType == null) {
            throw new Failure(404, "Unknown match type: " + type);
        }
        String title = req.need("title");
        String side = req.need("home_or_away");
        if (!side.equals("home") && !side.equals("away")) {
            throw new Failure(400, "home_or_away must be home or away");
        }
        String date = day(req.need("date"), "date").format(DAY);
        String time;
        try {
            time = LocalTime.parse(req.need("time"), TIME).format(TIME);
        } catch (DateTimeParseException e) {
            throw new Failure(400, "time must be HH:mm");
        }
        JsonObject event = new JsonObject();
        event.addProperty("id", nextId(list("matches"), list("trainings")));
        event.addProperty("team_id", teamId);
        event.addProperty("type", type);
        event.addProperty("opposing_team", title);
        event.addProperty("home_or_away", side);
        event.addProperty("date", date);
        event.addProperty("time", time);
        list("practice".equals(matchType.get("category").getAsString()) ? "trainings" : "matches").add(event);
        return ok("event", eventOut(event));
    }

    static JsonObject deleteEvent(long id) {
        JsonArray events = list(eventList(id));
        events.remove(byId(events, id));
        map("tagged_actions").remove(String.valueOf(id));
        map("player_statuses").remove(String.valueOf(id));
        map("possessions").remove(String.valueOf(id));
        return ok();
    }

    /**
     * Tagging and status pushes: actions are added to those already saved (the app sends only new
     * ones), statuses replace the player's status for this event, a null status clears it.
     */
    static JsonObject saveTagging(long id, Request req) {
        String key = eventList(id);
        JsonElement sent = req.json == null ? null : req.json.get("data");
        if (sent == null || !sent.isJsonObject()) {
            throw new Failure(400, "Missing field: data");
        }
        JsonObject info = sent.getAsJsonObject();
        JsonArray actions = arrayOf(info, "actions");
        JsonArray players = arrayOf(info, "players");
        JsonArray statuses = list(key.equals("trainings") ? "training_statuses" : "match_statuses");
        // everything is checked before anything changes
        for (JsonElement e : actions) {
            Long actionId = longOf(e.getAsJsonObject(), "id");
            if (actionId == null || actionPath(list("actions"), actionId) == null) {
                throw new Failure(404, "Unknown action: " + actionId);
            }
            Long playerId = longOf(e.getAsJsonObject(), "player");
            if (playerId != null) {
                find("players", playerId, "player");
            }
        }
        for (JsonElement e : players) {
            find("players", longOr(e.getAsJsonObject(), "id", -1), "player");
            Long statusId = longOf(e.getAsJsonObject(), "status");
            if (statusId != null) {
                find(statuses, statusId, "status");
            }
        }

        JsonArray tagged = arrayOf(map("tagged_actions"), String.valueOf(id));
        long next = 1;
        for (Map.Entry<String, JsonElement> entry : map("tagged_actions").entrySet()) {
            next = Math.max(next, nextId(entry.getValue().getAsJsonArray()));
        }
        for (JsonElement e : actions) {
            JsonObject action = e.getAsJsonObject();
            long actionId = longOf(action, "id");
            JsonObject stored = new JsonObject();
            stored.addProperty("id", next++);
            stored.addProperty("action", actionId);
            stored.addProperty("player", longOf(action, "player"));
            Long opponent = longOf(action, "opponent");
            stored.addProperty("opponent", opponent != null ? opponent : longOf(actionPath(list("actions"), actionId).get(0), "opponent"));
            stored.addProperty("matchtime", longOr(action, "matchtime", 0));
            tagged.add(stored);
        }
        JsonObject eventStatuses = objectOf(map("player_statuses"), String.valueOf(id));
        for (JsonElement e : players) {
            String playerId = String.valueOf(longOf(e.getAsJsonObject(), "id"));
            Long statusId = longOf(e.getAsJsonObject(), "status");
            if (statusId == null) {
                eventStatuses.remove(playerId);
            } else {
                JsonObject status = new JsonObject();
                status.addProperty("status_id", statusId);
                status.addProperty("updated_at", now());
                eventStatuses.add(playerId, status);
            }
        }
        if (info.has("possession")) {
            map("possessions").add(String.valueOf(id), info.get("possession"));
        }
        return ok("actions", taggedActions(id));
    }

    /** Each saved action as the app reads it: the top-level action, the chosen sub-actions as tags. */
    static JsonArray taggedActions(long id) {
        eventList(id);
        JsonArray out = new JsonArray();
        JsonElement saved = map("tagged_actions").get(String.valueOf(id));
        for (JsonElement e : saved != null && saved.isJsonArray() ? saved.getAsJsonArray() : new JsonArray()) {
            JsonObject stored = e.getAsJsonObject();
            List<JsonObject> path = actionPath(list("actions"), longOr(stored, "action", -1));
            if (path == null) {
                continue;
            }
            JsonObject tagged = new JsonObject();
            tagged.add("id", stored.get("id"));
            tagged.add("action", withoutChildren(path.get(0)));
            JsonArray tags = new JsonArray();
            for (JsonObject action : path.subList(1, path.size())) {
                tags.add(withoutChildren(action));
            }
            tagged.add("tags", tags);
            JsonObject player = byId(list("players"), longOf(stored, "player"));
            if (player != null) {
                tagged.add("player", playerOut(player));
            }
            tagged.add("opponent", stored.get("opponent"));
            tagged.add("start", stored.get("matchtime"));
            tagged.add("end", stored.get("matchtime"));
            out.add(tagged);
        }
        return out;
    }

    /** The actions from the top level down to the one with the given id, or null. */
    private static List<JsonObject> actionPath(JsonArray actions, long id) {
        for (JsonElement e : actions) {
            JsonObject action = e.getAsJsonObject();
            if (longOr(action, "id", -1) == id) {
                List<JsonObject> path = new ArrayList<>();
                path.add(action);
                return path;
            }
            List<JsonObject> below = actionPath(arrayOf(action, "children"), id);
            if (below != null) {
                below.add(0, action);
                return below;
            }
        }
        return null;
    }

    private static JsonObject withoutChildren(JsonObject action) {
        JsonObject out = action.deepCopy();
        out.remove("children");
        return out;
    }

    /** The saved statuses of one event by player id; nothing is added to the state. */
    private static JsonObject statusesOf(long id) {
        JsonElement statuses = map("player_statuses").get(String.valueOf(id));
        return statuses != null && statuses.isJsonObject() ? statuses.getAsJsonObject() : new JsonObject();
    }

    static JsonObject matchStatuses(Request req) {
        long id = req.needNum("match_id");
        JsonArray statuses = list(eventList(id).equals("trainings") ? "training_statuses" : "match_statuses");
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : statusesOf(id).entrySet()) {
            JsonObject stored = entry.getValue().getAsJsonObject();
            JsonObject status = byId(statuses, longOf(stored, "status_id"));
            JsonObject item = new JsonObject();
            item.addProperty("player_id", Long.valueOf(entry.getKey()));
            item.add("status_id", stored.get("status_id"));
            item.add("updated_at", stored.get("updated_at"));
            if (status != null) {
                item.add("name", status.get("name"));
                item.add("color", status.get("color"));
            }
            items.add(item);
        }
        return ok("data", items);
    }

    /** The player's statuses in matches ("match") or trainings ("practice") dated start..end. */
    static JsonObject playerActivity(Request req, JsonObject account) {
        LocalDate from = day(req.need("start"), "start");
        LocalDate to = day(req.need("end"), "end");
        String type = req.need("type");
        long playerId = req.needNum("player");
        find("players", playerId, "player");
        checkOwn(account, playerId);
        boolean training = type.equals("practice") || type.equals("training");
        if (!training && !type.equals("match")) {
            throw new Failure(400, "type must be match or practice");
        }
        JsonArray statuses = list(training ? "training_statuses" : "match_statuses");
        JsonArray activity = new JsonArray();
        for (JsonElement e : list(training ? "trainings" : "matches")) {
            JsonObject event = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(event.get("date").getAsString(), DAY);
            JsonElement stored = statusesOf(event.get("id").getAsLong()).get(String.valueOf(playerId));
            if (stored == null || date.isBefore(from) || date.isAfter(to)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("match_id", event.get("id"));
            item.addProperty("match_title", title(event, training));
            item.add("match_date", event.get("date"));
            item.add("status", byId(statuses, longOf(stored.getAsJsonObject(), "status_id")));
            activity.add(item);
        }
        return ok("activity", activity);
    }
}
