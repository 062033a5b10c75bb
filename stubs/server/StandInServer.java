// Stand-in for the servers the app talks to, which cannot be reached here: the portal API
// (Keys.BaseUrl over http and Keys.NewBaseUrl over https), the contact-details address that Splash
// asks for address.json, and the three cargo and courier tracking APIs that TrackingDetail posts
// to. It keeps users, tokens, codes, feedback and searches in memory, reads its lists and
// shipments from the data folder beside it, and "mails" a verification code by printing it.
// Run: java -cp <gson jar> StandInServer.java <folder of setup.sh> <data folder>
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    private final Path data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    StandInServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of(args[1]));
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Path.of(args[0], "server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", server::handle);
            s.start();
        }
        System.out.println("stand-in ready");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        Reply reply;
        try {
            reply = route(path.replaceFirst("^/(live/turant|api|app|[^/]+/api)/", ""), path, request, exchange);
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        byte[] out = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Reply route(String api, String path, JsonObject request, HttpExchange exchange) throws IOException {
        switch (api) {
            case "register": return register(request);
            case "login": return login(request);
            case "password/email": return mailCode(request);
            case "password/reset": return verifyCode(request);
            case "password/update": return updatePassword(request);
            case "get-country": return ok("data", read("countries.json"));
            case "get-customer-type": return ok("data", read("customer_types.json"));
            case "add-feedback": return addFeedback(request, exchange);
            case "save-search-tracking-deatil": return saveSearch(request, exchange);
            case "logout": return logout(exchange.getRequestURI().getRawQuery());
            case "address.json": return contactDetails();
            case "CSCTrackandTraceLogDetails": return track("cargo", request, "AWBNo");
            case "TrackandTraceLogDetails": return track("courier_import", request, "HAWBNo");
            case "ExpTrackandTraceLogDetails": return track("courier_export", request, "AWBNumber");
            default: return error(404, "Not found: " + path);
        }
    }

    private Reply register(JsonObject request) {
        String email = text(request, "email");
        for (String field : new String[]{"first_name", "last_name", "email", "mobile_no", "password"}) {
            if (text(request, field).isEmpty()) return error(422, "The " + field.replace('_', ' ') + " field is required.");
        }
        if (users.containsKey(email)) return error(422, "The email has already been taken.");
        if (!text(request, "password").equals(text(request, "password_confirmation"))) {
            return error(422, "The password confirmation does not match.");
        }
        JsonObject user = new JsonObject();
        for (String field : new String[]{"first_name", "last_name", "email", "mobile_no", "country", "customer_type",
                "customer_type_other_text", "organisation_name", "password", "device_type", "device_token"}) {
            if (request.has(field)) user.add(field, request.get(field));
        }
        user.add("feedback", new JsonArray());
        user.add("searches", new JsonArray());
        users.put(email, user);
        JsonObject reply = message("Registered successfully.");
        reply.add("data", publicView(user));
        return new Reply(200, reply);
    }

    private Reply login(JsonObject request) {
        JsonObject user = users.get(text(request, "email"));
        if (user == null || !text(user, "password").equals(text(request, "password"))) {
            return error(401, "These credentials do not match our records.");
        }
        user.add("device_type", request.get("device_type"));
        user.add("device_token", request.get("device_token"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(request, "email"));
        JsonObject data = publicView(user);
        data.addProperty("access_token", token);
        JsonObject reply = message("Logged in successfully.");
        reply.add("data", data);
        return new Reply(200, reply);
    }

    private Reply mailCode(JsonObject request) {
        String email = text(request, "email");
        if (!users.containsKey(email)) return error(404, "We can't find a user with that email address.");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, code);
        System.out.println("MAIL to " + email + ": your verification code is " + code);
        return new Reply(200, message("We have e-mailed a verification code to " + email + "."));
    }

    private Reply verifyCode(JsonObject request) {
        if (!codeMatches(request)) return error(422, "The verification code is invalid.");
        return new Reply(200, message("Verification code accepted. Please set a new password."));
    }

    private Reply updatePassword(JsonObject request) {
        if (!codeMatches(request)) return error(422, "The verification code is invalid.");
        String password = text(request, "password");
        if (password.isEmpty() || !password.equals(text(request, "confirm_password"))) {
            return error(422, "The password confirmation does not match.");
        }
        String email = text(request, "email");
        users.get(email).addProperty("password", password);
        users.get(email).add("device_token", request.get("device_token"));
        codes.remove(email);
        return new Reply(200, message("Your password has been reset."));
    }

    private boolean codeMatches(JsonObject request) {
        String code = codes.get(text(request, "email"));
        return code != null && code.equals(text(request, "verification_code"));
    }

    private Reply addFeedback(JsonObject request, HttpExchange exchange) {
        JsonObject user = bearer(exchange);
        if (user == null) return loggedOut();
        JsonObject feedback = new JsonObject();
        for (String field : new String[]{"rank", "mobile_no", "message"}) feedback.add(field, request.get(field));
        user.getAsJsonArray("feedback").add(feedback);
        return new Reply(200, message("Thank you for your feedback."));
    }

    private Reply saveSearch(JsonObject request, HttpExchange exchange) {
        JsonObject user = bearer(exchange);
        if (user == null) return loggedOut();
        user.getAsJsonArray("searches").add(text(request, "tracking_nos"));
        JsonObject reply = message("Search saved.");
        reply.addProperty("flag_feedback", user.getAsJsonArray("feedback").isEmpty() ? 0 : 1);
        return new Reply(200, reply);
    }

    private Reply logout(String query) {
        String token = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
        }
        if (tokens.remove(token) == null) return loggedOut();
        return new Reply(200, message("Logged out successfully."));
    }

    private Reply contactDetails() throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.add("data", read("address.json"));
        return new Reply(200, reply);
    }

    private Reply track(String kind, JsonObject request, String numberField) throws IOException {
        String number = text(request, numberField).trim();
        if (number.isEmpty()) return error(400, "The " + numberField + " field is required.");
        JsonObject shipments = read("shipments.json").getAsJsonObject().getAsJsonObject(kind);
        JsonObject reply = new JsonObject();
        if (!shipments.has(number)) {
            reply.addProperty("Status", false);
            reply.addProperty("message", "No record found for " + number + ".");
            return new Reply(200, reply);
        }
        JsonArray response = new JsonArray();
        response.add(shipments.get(number));
        reply.addProperty("Status", true);
        reply.addProperty("response", response.toString());
        return new Reply(200, reply);
    }

    private JsonObject bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String email = header == null ? null : tokens.get(header.replaceFirst("^Bearer ", ""));
        return email == null ? null : users.get(email);
    }

    private static JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String hidden : new String[]{"password", "feedback", "searches"}) view.remove(hidden);
        return view;
    }

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)));
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("responseMessage", text);
        return reply;
    }

    private static Reply ok(String field, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(field, value);
        return new Reply(200, reply);
    }

    private static Reply error(int code, String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("responseMessage", text);
        return new Reply(code, reply);
    }

    private static Reply loggedOut() {
        Reply reply = error(401, "Your session has expired. Please log in again.");
        reply.body.addProperty("is_logout", 1);
        return reply;
    }

    private record Reply(int code, JsonObject body) {
    }
}
