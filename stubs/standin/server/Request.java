/*
 * Part of the stand-in for the app's server (see StandInServer): one request. Fields come from the
 * query (GET, DELETE), or from the JSON body, form or multipart body (POST, PUT).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.server.State.Failure;

final class Request {

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    final String method;
    final String path;
    final Map<String, List<String>> params = new HashMap<>();
    JsonObject json;

    Request(HttpExchange exchange, String prefix) throws IOException {
        method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(prefix.length());
        this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (method.equals("GET") || method.equals("DELETE")) {
            parseForm(exchange.getRequestURI().getRawQuery());
        } else if (type.startsWith("application/json")) {
            try {
                JsonElement parsed = new JsonParser().parse(new String(body, UTF_8));
                json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                throw new Failure(400, "Malformed JSON");
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new Failure(400, "Multipart body without a boundary");
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 keeps every byte as one char, so the parts can be cut as text
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    String str(String name) {
        if (json != null) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> all(String name) {
        List<String> values = new ArrayList<>();
        for (String value : params.getOrDefault(name, new ArrayList<>())) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    String need(String name) {
        String value = str(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(400, "Missing field: " + name);
        }
        return value.trim();
    }

    Long num(String name) {
        String value = str(name);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    long needNum(String name) {
        need(name);
        return num(name);
    }
}
