/*
 * Part of the stand-in for the app's server (see StandInServer): tests ("stats") and the players'
 * results in them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.State.*;

final class Results {

    // result colours: higher than the previous result, lower, no change, best result
    private static final String BETTER = "#43a047", WORSE = "#e53935", SAME = "#9e9e9e", BEST = "#1e88e5";

    private Results() {
    }

    static JsonObject createStat(Request req) {
        JsonObject stat = new JsonObject();
        stat.addProperty("id", nextId(list("stats")));
        stat.addProperty("name", req.need("name"));
        stat.addProperty("type", req.num("type"));
        list("stats").add(stat);
        return ok("stat", stat);
    }

    /** The multipart upload the app sends for test results: teamId, api_key and a JSON file {"stats": [...]}. */
    static JsonObject saveResults(Request req) {
        long teamId = req.needNum("teamId");
        find("teams", teamId, "team");
        JsonArray items;
        try {
            items = new JsonParser().parse(req.need("file")).getAsJsonObject().getAsJsonArray("stats");
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null) {
            throw new Failure(400, "The file holds no stats");
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            find("stats", longOr(item, "id", -1), "stat");
            JsonObject player = find("players", longOr(item, "player", -1), "player");
            if (longOr(player, "team_id", -1) != teamId) {
                throw new Failure(400, "Player " + player.get("id") + " is not in team " + teamId);
            }
            if (!item.has("value") || item.get("value").isJsonNull() || item.get("value").getAsString().trim().isEmpty()) {
                throw new Failure(400, "Missing field: value");
            }
            Long seconds = longOf(item, "time");
            if (seconds == null) {
                throw new Failure(400, "Missing field: time");
            }
            JsonObject record = new JsonObject();
            record.add("stat", item.get("id"));
            record.add("player", item.get("player"));
            record.addProperty("value", item.get("value").getAsString().trim());
            record.addProperty("date", Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().format(DAY));
            records.add(record);
        }
        records.forEach(list("stat_records")::add);
        return ok();
    }

    /** The player's records of one test dated from..to (nulls: no bound), oldest first. */
    private static List<JsonObject> records(long statId, long playerId, LocalDate from, LocalDate to) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : list("stat_records")) {
            JsonObject record = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(record.get("date").getAsString(), DAY);
            if (longOr(record, "stat", -1) == statId && longOr(record, "player", -1) == playerId
                    && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing(r -> r.get("date").getAsString()));
        return records;
    }

    /** current (last), previous and best (highest number) result; colours compare current with previous. */
    private static void addResults(JsonObject target, List<JsonObject> records) {
        if (records.isEmpty()) {
            return;
        }
        JsonObject current = records.get(records.size() - 1);
        JsonObject previous = records.size() > 1 ? records.get(records.size() - 2) : null;
        JsonObject best = current;
        for (JsonObject record : records) {
            if (number(record) > number(best) || Double.isNaN(number(best))) {
                best = record;
            }
        }
        double change = previous == null ? 0 : number(current) - number(previous);
        target.add("current_result", result(current, change > 0 ? BETTER : change < 0 ? WORSE : SAME));
        if (previous != null) {
            target.add("previous_result", result(previous, SAME));
        }
        target.add("best_result", result(best, BEST));
    }

    private static double number(JsonObject record) {
        try {
            return Double.parseDouble(record.get("value").getAsString().replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JsonObject result(JsonObject record, String color) {
        JsonObject result = new JsonObject();
        result.add("value", record.get("value"));
        result.addProperty("color", color);
        return result;
    }

    private static JsonArray recordList(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject record : records) {
            JsonObject item = new JsonObject();
            item.add("value", record.get("value"));
            item.add("date", record.get("date"));
            out.add(item);
        }
        return out;
    }

    /** GET stats?player&start&end: the tests the player did in that time, with their results. */
    static JsonObject playerResults(Request req, JsonObject account) {
        long playerId = req.needNum("player");
        find("players", playerId, "player");
        checkOwn(account, playerId);
        LocalDate from = day(req.need("start"), "start");
        LocalDate to = day(req.need("end"), "end");
        JsonArray stats = new JsonArray();
        for (JsonElement e : list("stats")) {
            List<JsonObject> records = records(e.getAsJsonObject().get("id").getAsLong(), playerId, from, to);
            if (!records.isEmpty()) {
                JsonObject item = new JsonObject();
                item.add("id", e.getAsJsonObject().get("id"));
                item.add("name", e.getAsJsonObject().get("name"));
                addResults(item, records);
                stats.add(item);
            }
        }
        return ok("stats", stats);
    }

    /** GET stats/{id}[?team]: every player (of the team) with its records of this test. */
    static JsonObject statRecords(long statId, Request req, JsonObject account) {
        find("stats", statId, "stat");
        Long teamId = req.num("team");
        if (teamId != null) {
            find("teams", teamId, "team");
        }
        JsonArray players = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("players")) {
            JsonObject player = e.getAsJsonObject();
            long playerId = player.get("id").getAsLong();
            if ((teamId != null && longOr(player, "team_id", -1) != teamId)
                    || (account.has("player_id") && account.get("player_id").getAsLong() != playerId)) {
                continue;
            }
            List<JsonObject> records = records(statId, playerId, null, null);
            JsonObject item = new JsonObject();
            item.addProperty("id", playerId);
            item.add("name", player.get("name"));
            item.add("records", recordList(records));
            addResults(item, records);
            players.add(item);
            all.addAll(records);
        }
        all.sort(Comparator.comparing(r -> r.get("date").getAsString()));
        JsonObject answer = ok("players", players);
        answer.add("stats", recordList(all));
        addResults(answer, all);
        return answer;
    }
}
