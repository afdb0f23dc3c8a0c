/* Part of the stand-in server (see StubServer): the endpoints of the start screens. */
package bookcaze.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in and registration (accounts of stubs/data/start/accounts.json plus those registered
 * while the server runs), the device list of the splash check, and the category list (the
 * categories of the shelf's catalogue, each with its number of books).
 */
final class StartEndpoints {
    /** Registered accounts by e-mail, and open sessions (session id -> user id). */
    private static final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private StartEndpoints() {
    }

    static void register() {
        StubServer.route("/api/1.2/login.php", StartEndpoints::login);
        StubServer.route("/api/1.2/register.php", StartEndpoints::register);
        StubServer.route("/api/1.2/device_list.php", r -> r.json("{\"devices\":" + data().get("devices") + "}"));
        StubServer.route("/api/1.2/list_category.php", StartEndpoints::categories);
    }

    static JsonObject data() {
        return StubServer.readJson("start/accounts.json").getAsJsonObject();
    }

    private static JsonObject account(String email) throws IOException {
        for (JsonElement e : data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return email == null ? null : registered.get(email.toLowerCase());
    }

    private static void fail(Request r, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAIL");
        answer.addProperty("errorDescription", description);
        r.json(answer.toString());
    }

    private static void signedIn(Request r, JsonObject account) throws IOException {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, account.get("userid").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("sessionid", sessionId);
        answer.add("userid", account.get("userid"));
        answer.add("name", account.get("name"));
        answer.add("surname", account.get("surname"));
        answer.add("email", account.get("email"));
        answer.add("single", account.get("single"));
        r.json(answer.toString());
    }

    private static void login(Request r) throws IOException {
        JsonObject account = account(r.param("email"));
        if (account == null || !account.get("password").getAsString().equals(r.param("password"))) {
            fail(r, "Invalid e-mail or password");
        } else {
            signedIn(r, account);
        }
    }

    private static void register(Request r) throws IOException {
        String email = r.param("email", "");
        String password = r.param("password", "");
        if (!email.contains("@") || password.length() < 8 || r.param("name", "").isEmpty()) {
            fail(r, "Please enter a name, an e-mail and a password of at least 8 characters");
        } else if (account(email) != null) {
            fail(r, "This e-mail is already registered");
        } else {
            JsonObject account = new JsonObject();
            account.addProperty("userid", String.valueOf(1000 + registered.size()));
            account.addProperty("email", email);
            account.addProperty("password", password);
            account.addProperty("name", r.param("name"));
            account.addProperty("surname", r.param("surname", ""));
            account.addProperty("single", false);
            registered.put(email.toLowerCase(), account);
            signedIn(r, account);
        }
    }

    private static void categories(Request r) throws IOException {
        JsonObject catalogue = ShelfEndpoints.catalogue();
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            int books = 0;
            for (JsonElement b : catalogue.getAsJsonArray("books")) {
                JsonElement in = b.getAsJsonObject().get("categories");
                if (in != null && in.getAsJsonArray().contains(category.get("id"))) {
                    books++;
                }
            }
            category.addProperty("id", category.get("id").getAsString());
            category.addProperty("numberOfBook", String.valueOf(books));
            list.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("categories", list);
        r.json(answer.toString());
    }
}
