/*
 * Stand-in for the app's server, which can't be had here. A small HTTP server on the loopback
 * address that serves every endpoint of ApiManager.ServiceAPI from state kept in memory, loaded
 * from api-data.json next to this file. Failures answer a 4xx status with
 * {"success": false, "errors": [...]}, which the app reads from the error body.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.Events.*;
import static standin.server.Results.*;
import static standin.server.State.*;

public final class StandInServer {

    private static final String PREFIX = "/api/v2/";

    private static String url;

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM and points ApiManager at it through the system property
     * velnevel.api.url, which ApiManager reads once, when the class is first used.
     */
    public static synchronized String start() {
        if (url != null) {
            return url;
        }
        if (data == null) {
            data = load();
        }
        // Started from a daemon thread: the server's dispatcher thread inherits that and never
        // keeps the JVM alive.
        FutureTask<HttpServer> task = new FutureTask<>(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext(PREFIX, StandInServer::handle);
            server.start();
            return server;
        });
        Thread starter = new Thread(task, "stand-in server");
        starter.setDaemon(true);
        starter.start();
        InetSocketAddress address;
        try {
            address = task.get().getAddress();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
        String host = address.getAddress().getHostAddress();
        url = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort() + PREFIX;
        System.setProperty("velnevel.api.url", url);
        return url;
    }

    /** Drops every change and reloads the state from the data file. */
    public static synchronized void reset() {
        data = load();
    }

    /** The live state, for tests to read and change (lock on StandInServer.class while requests run). */
    public static synchronized JsonObject state() {
        if (data == null) {
            data = load();
        }
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            Request req = new Request(exchange, PREFIX);
            synchronized (StandInServer.class) {
                answer = route(req).toString();
            }
        } catch (Failure f) {
            code = f.code;
            answer = error(f.getMessage()).toString();
        } catch (RuntimeException e) {
            code = 500;
            answer = error(e.toString()).toString();
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject route(Request req) {
        if (req.method.equals("POST") && req.path.equals("auth")) {
            return login(req);
        }
        JsonObject account = account(req);
        switch (req.method + " " + req.path) {
            case "GET players/positions": return ok("positions", list("positions"));
            case "GET matches/types": return ok("types", list("match_types"));
            case "GET status/match": return ok("statuses", list("match_statuses"));
            case "GET status/training": return ok("statuses", list("training_statuses"));
            case "GET manager_id": return ok("manager_id", data.get("manager_id"));
            case "GET teams": return ok("teams", list("teams"));
            case "POST teams": return createTeam(req, account);
            case "GET players": return players(account);
            case "POST players": return saveResults(req);
            case "POST players/new": return createPlayer(req, account);
            case "GET match-status": return req.str("match_id") != null ? matchStatuses(req) : playerActivity(req, account);
            case "GET matches": return ok("matches", events("matches"));
            case "GET matches/training": return ok("matches", events("trainings"));
            case "POST matches": return createEvent(req);
            case "GET stats": return req.str("player") != null ? playerResults(req, account) : ok("stats", list("stats"));
            case "POST stats": return createStat(req);
            case "POST notifications": return registerToken(req, account);
            case "GET analysis": return ok("analyses", list("analyses"));
            case "GET actions": return ok("actions", list("actions"));
            case "GET shared": return shares(account);
            case "POST shared": return createShare(req, account);
            default: break;
        }
        String[] parts = req.path.split("/");
        if (parts.length == 2 && parts[1].matches("\\d{1,18}")) {
            long id = Long.parseLong(parts[1]);
            switch (req.method + " " + parts[0]) {
                case "GET matches": return ok("actions", taggedActions(id));
                case "PUT matches": return saveTagging(id, req);
                case "DELETE matches": return deleteEvent(id);
                case "GET stats": return statRecords(id, req, account);
                case "DELETE shared": return deleteShare(id, account);
                default: break;
            }
        }
        throw new Failure(404, "Unknown endpoint: " + req.method + " " + req.path);
    }

    // --- accounts

    /** A player sends no password; the player's key reaches the player outside the app (a link). */
    private static JsonObject login(Request req) {
        String email = req.need("email");
        String password = req.str("password");
        JsonObject account = null;
        for (JsonElement e : list("accounts")) {
            if (email.equalsIgnoreCase(e.getAsJsonObject().get("email").getAsString())) {
                account = e.getAsJsonObject();
            }
        }
        if (password == null) {
            if (account != null && account.has("player_id")) {
                return ok();
            }
            throw new Failure(account == null ? 401 : 400, account == null ? "Unknown email" : "Missing field: password");
        }
        if (account == null || !account.has("password") || !account.get("password").getAsString().equals(password)) {
            throw new Failure(401, "Wrong email or password");
        }
        JsonObject answer = ok("api_key", account.get("api_key"));
        answer.add("user", account.get("user"));
        return answer;
    }

    private static JsonObject account(Request req) {
        String key = req.str("api_key");
        if (key == null || key.isEmpty()) {
            throw new Failure(401, "Missing field: api_key");
        }
        for (JsonElement e : list("accounts")) {
            if (key.equals(e.getAsJsonObject().get("api_key").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(401, "Invalid api_key");
    }

    private static Long userId(JsonObject account) {
        return account.has("user") ? longOf(account.getAsJsonObject("user"), "id") : null;
    }

    // --- teams and players

    private static JsonObject createTeam(Request req, JsonObject account) {
        JsonObject team = new JsonObject();
        team.addProperty("id", nextId(list("teams")));
        team.addProperty("user_id", userId(account));
        team.addProperty("name", req.need("name"));
        team.addProperty("recalculate_average", 0);
        team.addProperty("created_at", now());
        team.addProperty("updated_at", now());
        list("teams").add(team);
        return ok("team", team);
    }

    private static JsonObject players(JsonObject account) {
        if (account.has("player_id")) {
            return ok("player", playerOut(find("players", account.get("player_id").getAsLong(), "player")));
        }
        JsonArray players = new JsonArray();
        for (JsonElement e : list("players")) {
            players.add(playerOut(e.getAsJsonObject()));
        }
        return ok("players", players);
    }

    private static JsonObject createPlayer(Request req, JsonObject account) {
        long teamId = req.needNum("team");
        find("teams", teamId, "team");
        String name = req.need("name");
        Long position = req.num("position");
        if (position != null) {
            find("positions", position, "position");
        }
        JsonObject player = new JsonObject();
        player.addProperty("id", nextId(list("players")));
        player.addProperty("team_id", teamId);
        player.addProperty("number", req.num("number"));
        player.addProperty("name", name);
        player.addProperty("position_id", position);
        player.addProperty("email", req.str("email"));
        player.addProperty("phone", req.str("phone"));
        player.addProperty("status", true);
        list("players").add(player);

        JsonObject created = new JsonObject();
        created.add("id", player.get("id"));
        created.addProperty("user_id", userId(account));
        created.addProperty("team_id", teamId);
        created.add("number", player.get("number"));
        created.addProperty("name", name);
        created.addProperty("position", position);
        created.add("email", player.get("email"));
        created.add("phone", player.get("phone"));
        created.addProperty("created_at", now());
        created.addProperty("updated_at", now());
        return ok("player", created);
    }

    // --- notifications and shares

    private static JsonObject registerToken(Request req, JsonObject account) {
        JsonObject token = new JsonObject();
        token.addProperty("token", req.need("notification_token"));
        token.addProperty("platform", req.str("platform"));
        map("notification_tokens").add(account.get("api_key").getAsString(), token);
        return ok();
    }

    /** The manager's own shares; a player's key gets the shares sent to the player's email. */
    private static JsonObject shares(JsonObject account) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("shares")) {
            JsonObject share = e.getAsJsonObject();
            boolean visible = !account.has("player_id")
                    ? share.get("shared_by").getAsLong() == longOr(account.getAsJsonObject("user"), "id", -1)
                    : arrayOf(share, "recipients").contains(new JsonPrimitive(account.get("email").getAsString()));
            if (visible) {
                JsonObject item = share.deepCopy();
                item.remove("recipients");
                out.add(item);
            }
        }
        return ok("shares", out);
    }

    private static JsonObject createShare(Request req, JsonObject account) {
        String object = req.need("object");
        long target = req.needNum("target");
        List<String> recipients = req.all("recipient");
        if (recipients.isEmpty()) {
            throw new Failure(400, "Missing field: recipient");
        }
        String validUntil = req.str("valid_until");
        if (validUntil != null && !validUntil.isEmpty()) {
            day(validUntil, "valid_until");
        }
        String name;
        if (object.equalsIgnoreCase("analysis")) {
            name = find("analyses", target, "analysis").get("name").getAsString();
        } else {
            String key = eventList(target);
            name = title(byId(list(key), target), key.equals("trainings"));
        }
        String uniqueId = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        JsonObject share = new JsonObject();
        share.addProperty("id", nextId(list("shares")));
        share.addProperty("name", name);
        share.addProperty("object", object);
        share.addProperty("target", target);
        share.addProperty("shared_by", userId(account));
        share.addProperty("valid_until", validUntil);
        share.addProperty("password", req.str("password"));
        share.addProperty("unique_id", uniqueId);
        share.addProperty("url", "https://share.teamcoach.example/" + uniqueId);
        JsonArray to = new JsonArray();
        recipients.forEach(to::add);
        share.add("recipients", to);
        list("shares").add(share);
        return ok();
    }

    private static JsonObject deleteShare(long id, JsonObject account) {
        JsonObject share = find("shares", id, "share");
        if (account.has("player_id") || share.get("shared_by").getAsLong() != longOr(account.getAsJsonObject("user"), "id", -1)) {
            throw new Failure(404, "Unknown share: " + id);
        }
        list("shares").remove(share);
        return ok();
    }
}
