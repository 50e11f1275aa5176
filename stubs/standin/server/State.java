/*
 * Part of the stand-in for the app's server (see StandInServer): the state kept in memory, loaded
 * from api-data.json, and the JSON helpers the endpoints share.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import static java.nio.charset.StandardCharsets.UTF_8;

final class State {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The live state; read and changed only while holding the lock of StandInServer.class. */
    static JsonObject data;

    private State() {
    }

    static JsonObject load() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/api-data.json")) {
            if (in == null) {
                throw new IllegalStateException("/standin/server/api-data.json is not on the classpath");
            }
            return new JsonParser().parse(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = ok();
        answer.add(key, value);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        JsonArray errors = new JsonArray();
        errors.add(message);
        answer.add("errors", errors);
        return answer;
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    static LocalDate day(String value, String field) {
        try {
            return LocalDate.parse(value, DAY);
        } catch (DateTimeParseException e) {
            throw new Failure(400, field + " must be yyyy-MM-dd");
        }
    }

    static JsonArray list(String key) {
        return arrayOf(data, key);
    }

    static JsonObject map(String key) {
        return objectOf(data, key);
    }

    /** The array under key, added empty when missing. */
    static JsonArray arrayOf(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    /** The object under key, added empty when missing. */
    static JsonObject objectOf(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static Long longOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        try {
            return e.getAsJsonPrimitive().isNumber() ? Long.valueOf(e.getAsLong()) : Long.valueOf(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static long longOr(JsonObject o, String key, long fallback) {
        Long value = longOf(o, key);
        return value != null ? value : fallback;
    }

    static JsonObject byId(JsonArray items, Long id) {
        if (id != null) {
            for (JsonElement e : items) {
                if (id.equals(longOf(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject find(String key, long id, String what) {
        return find(list(key), id, what);
    }

    static JsonObject find(JsonArray items, long id, String what) {
        JsonObject found = byId(items, id);
        if (found == null) {
            throw new Failure(404, "Unknown " + what + ": " + id);
        }
        return found;
    }

    static long nextId(JsonArray... lists) {
        long max = 0;
        for (JsonArray items : lists) {
            for (JsonElement e : items) {
                max = Math.max(max, longOr(e.getAsJsonObject(), "id", 0));
            }
        }
        return max + 1;
    }

    /** An answer with an HTTP error status and {"success": false, "errors": [message]}. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A player's key reads only that player's data. */
    static void checkOwn(JsonObject account, long playerId) {
        if (account.has("player_id") && account.get("player_id").getAsLong() != playerId) {
            throw new Failure(403, "Not allowed for this player");
        }
    }

    /** A stored player carries team_id and position_id; the app reads a team object and a position name. */
    static JsonObject playerOut(JsonObject player) {
        JsonObject out = player.deepCopy();
        out.remove("team_id");
        out.remove("position_id");
        JsonObject team = byId(list("teams"), longOf(player, "team_id"));
        if (team != null) {
            out.add("team", team);
        }
        JsonObject position = byId(list("positions"), longOf(player, "position_id"));
        if (position != null) {
            out.add("position", position.get("name"));
        }
        return out;
    }
}
