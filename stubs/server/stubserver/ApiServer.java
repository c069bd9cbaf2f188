/*
 * Answers each HTTP request in handle: trailing slashes are cut from the path, the query is
 * decoded, the body is read whole, and route picks the endpoint while holding the server's lock,
 * so requests and the synchronized insert, list, token, load and clear calls never interleave. A
 * byte[] answer goes out as PNG and any other answer as JSON text; an ApiError sends its own code,
 * and any other RuntimeException sends a 500. Records, tokens and avatars live only in memory
 * until clear() or exit.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the app's REST server, a LoopBack 3 API at http://api.example:3000/ that can't be
 * had here. Serves every endpoint of networking/ApiService from memory, with the LoopBack query
 * and filter forms the app sends (see Filter), plus the profile screen's avatar upload. Errors
 * answer a 4xx with {"status": "<message>"}, the body NetworkException reads.
 * Run: ApiServer [port (default 3000)] [records.json ({"Alimentations": [...], ...})].
 */
public class ApiServer {

    /** The models served at /api/{model}; ratings of X are kept under XRatings and rate Xs. */
    static final List<String> MODELS = Arrays.asList("Accounts", "Alimentations", "Educations", "Cultures",
            "Events", "AlimentationRatings", "EducationRatings", "CultureRatings", "EventRatings", "Checkins");

    /** The eating place criteria: Establishment field and the Alimentation field holding its mean. */
    private static final String[] CRITERIA = {"changingRoom", "childrenBathroom", "playground", "parking",
            "babySeat", "kidSeat", "kidMenu", "lactoseFree", "glutenFree", "vegan"};

    private final HttpServer http;
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    public ApiServer(int port) throws IOException {
        // Listens on the loopback address alone, so only programs on this machine can reach it,
        // unlike the real server, which the app reaches by host name.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops every record, token and avatar. */
    public synchronized void clear() {
        records.clear();
        tokens.clear();
        avatars.clear();
    }

    /** Stores a copy of record under model with a new "id" and "created"; returns the stored copy. */
    public synchronized JsonObject insert(String model, JsonObject record) {
        JsonObject stored = record.deepCopy();
        stored.addProperty("id", String.format("%024x", ++lastId));
        stored.addProperty("created", now());
        all(model).add(stored);
        return stored.deepCopy();
    }

    public synchronized List<JsonObject> list(String model) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject record : all(model)) {
            copies.add(record.deepCopy());
        }
        return copies;
    }

    /** Issues an access token for the account, as login does. */
    public synchronized String token(String userId) {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    /** Loads records by model; a record's own "id" and "created" are kept, missing ones made. */
    public synchronized void load(File json) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(json.toPath()), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> model : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                for (JsonElement element : model.getValue().getAsJsonArray()) {
                    JsonObject record = element.getAsJsonObject();
                    if (record.has("id")) {
                        JsonObject stored = record.deepCopy();
                        if (!stored.has("created")) {
                            stored.addProperty("created", now());
                        }
                        all(model.getKey()).add(stored);
                    } else {
                        insert(model.getKey(), record);
                    }
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        if (args.length > 1) {
            server.load(new File(args[1]));
        }
        server.start();
        System.out.println("Stand-in API server listening on http://127.0.0.1:" + server.port() + "/"
                + (args.length > 1 ? " with the records of " + args[1] : ""));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    /** An answer other than 200: its code and the status message. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            Object answer;
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders().getFirst("Content-Type"));
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            sendError(exchange, e.code, e.getMessage());
        } catch (RuntimeException e) {
            sendError(exchange, 500, String.valueOf(e));
        }
    }

    /** The answer to a request: JSON, or the bytes of an avatar. */
    private Object route(String method, String path, Map<String, String> query, byte[] body, String contentType) {
        String[] p = path.startsWith("/api/") ? path.substring(5).split("/") : new String[0];
        String model = p.length > 0 ? p[0] : "";
        if (!MODELS.contains(model)) {
            throw new ApiError(404, "Unknown path " + method + " " + path);
        }
        String sub = p.length > 1 ? p[1] : null;
        if (model.equals("Accounts")) {
            if (method.equals("POST") && p.length == 2 && sub.equals("signup")) {
                return signup(json(body));
            } else if (method.equals("POST") && p.length == 2 && sub.equals("login")) {
                return login(json(body));
            } else if (method.equals("GET") && p.length == 2 && sub.equals("me")) {
                return withoutPassword(account(tokens.get(String.valueOf(query.get("access_token"))), 401, "Authorization Required"));
            } else if (method.equals("PATCH") && p.length == 2) {
                JsonObject account = account(sub, 404, "Unknown account " + sub);
                for (Map.Entry<String, JsonElement> field : json(body).entrySet()) {
                    if (!field.getKey().equals("id")) {
                        account.add(field.getKey(), field.getValue());
                    }
                }
                return withoutPassword(account);
            } else if (method.equals("GET") && p.length == 3 && p[2].equals("avatar")) {
                if (!avatars.containsKey(sub)) {
                    throw new ApiError(404, "No avatar for account " + sub);
                }
                return avatars.get(sub);
            } else if (method.equals("POST") && p.length == 3 && p[2].equals("avatar")) {
                JsonObject account = account(sub, 404, "Unknown account " + sub);
                avatars.put(sub, Multipart.part(body, contentType, "avatar"));
                account.addProperty("image", "http://127.0.0.1:" + port() + "/api/Accounts/" + sub + "/avatar");
                return withoutPassword(account);
            }
        } else if (method.equals("GET") && p.length == 1) {
            return toArray(Filter.apply(all(model), Filter.fromQuery(query, null)));
        } else if (method.equals("GET") && p.length == 2 && sub.equals("count")) {
            JsonObject where = query.get("where") == null || query.get("where").isEmpty() ? new JsonObject() : jsonObject(query.get("where"));
            JsonObject count = new JsonObject();
            count.addProperty("count", Filter.apply(all(model), Filter.whereOnly(where)).size());
            return count;
        } else if (method.equals("GET") && p.length == 2 && model.equals("AlimentationRatings") && sub.equals("alimentationsByRating")) {
            return toArray(Filter.apply(all("Alimentations"), Filter.fromQuery(query, "type")));
        } else if (method.equals("POST") && p.length == 1) {
            JsonObject stored = insert(model, json(body));
            if (model.endsWith("Ratings")) {
                rate(model, stored.get("establishmentId"));
            }
            return stored;
        }
        throw new ApiError(404, "Unknown path " + method + " " + path);
    }

    private JsonObject signup(JsonObject body) {
        String email = string(body, "email");
        if (email == null || string(body, "password") == null) {
            throw new ApiError(422, "Email and password are required");
        }
        if (byEmail(email) != null) {
            throw new ApiError(422, "Email already exists");
        }
        return accessToken(insert("Accounts", body).get("id").getAsString());
    }

    private JsonObject login(JsonObject body) {
        JsonObject account = byEmail(string(body, "email"));
        if (account == null || !String.valueOf(string(account, "password")).equals(string(body, "password"))) {
            throw new ApiError(401, "login failed");
        }
        return accessToken(account.get("id").getAsString());
    }

    /**
     * Login and signup answer with only the token's id and userId, without the ttl and created
     * fields a LoopBack access token carries; these tokens never expire and last until clear().
     */
    private JsonObject accessToken(String userId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", token(userId));
        answer.addProperty("userId", userId);
        return answer;
    }

    /**
     * Sets the rated item's rating to the mean of the general levels of its ratings and, for an eating
     * place, each rating<Criterion> to the mean of the levels of 0 or more given for it (-1 while none).
     * Means are rounded to whole numbers, as the app's models hold them.
     */
    private void rate(String ratingModel, JsonElement establishmentId) {
        JsonObject item = null;
        for (JsonObject candidate : all(ratingModel.replace("Ratings", "s"))) {
            if (candidate.get("id").equals(establishmentId)) {
                item = candidate;
            }
        }
        if (item == null) {
            return;
        }
        boolean eatingPlace = ratingModel.equals("AlimentationRatings");
        double[] sums = new double[CRITERIA.length + 1];
        int[] counts = new int[CRITERIA.length + 1];
        for (JsonObject rating : all(ratingModel)) {
            if (!establishmentId.equals(rating.get("establishmentId"))) {
                continue;
            }
            Double general = level(rating, eatingPlace ? "generalRating" : "rating");
            if (general != null) {
                sums[CRITERIA.length] += general;
                counts[CRITERIA.length]++;
            }
            for (int i = 0; eatingPlace && i < CRITERIA.length; i++) {
                Double level = level(rating, CRITERIA[i]);
                if (level != null && level >= 0) {
                    sums[i] += level;
                    counts[i]++;
                }
            }
        }
        if (counts[CRITERIA.length] > 0) {
            item.addProperty("rating", Math.round(sums[CRITERIA.length] / counts[CRITERIA.length]));
        }
        for (int i = 0; eatingPlace && i < CRITERIA.length; i++) {
            item.addProperty("rating" + Character.toUpperCase(CRITERIA[i].charAt(0)) + CRITERIA[i].substring(1),
                    counts[i] > 0 ? Math.round(sums[i] / counts[i]) : -1);
        }
    }

    private static Double level(JsonObject rating, String field) {
        JsonElement level = Filter.valueAt(rating, field + ".level");
        return level != null && level.isJsonPrimitive() && level.getAsJsonPrimitive().isNumber() ? level.getAsDouble() : null;
    }

    // ---- records ----

    private List<JsonObject> all(String model) {
        List<JsonObject> list = records.get(model);
        if (list == null) {
            list = new ArrayList<>();
            records.put(model, list);
        }
        return list;
    }

    private JsonObject account(String id, int code, String message) {
        for (JsonObject account : all("Accounts")) {
            if (id != null && id.equals(string(account, "id"))) {
                return account;
            }
        }
        throw new ApiError(code, message);
    }

    private JsonObject byEmail(String email) {
        for (JsonObject account : all("Accounts")) {
            if (email != null && email.equalsIgnoreCase(string(account, "email"))) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject withoutPassword(JsonObject account) {
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject record : list) {
            array.add(record);
        }
        return array;
    }

    private static String now() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso.format(new Date());
    }

    // ---- plumbing ----

    private static JsonObject json(byte[] body) {
        return jsonObject(new String(body, StandardCharsets.UTF_8));
    }

    static JsonObject jsonObject(String text) {
        try {
            JsonElement parsed = new JsonParser().parse(text);
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new ApiError(400, "Not a JSON object: " + text);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    throw new ApiError(400, "Bad query: " + pair);
                }
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject status = new JsonObject();
        status.add("status", new JsonPrimitive(String.valueOf(message)));
        send(exchange, code, "application/json; charset=utf-8", status.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
