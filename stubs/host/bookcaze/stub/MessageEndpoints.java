/*
 * Part of the stand-in server (see StubServer): the endpoints of the message screens. Newsletter
 * stores, students (for the OTP), school messages and the app's notification feed start from
 * stubs/data/messages/ and are kept in memory: subscriptions, registrations, read marks and
 * deletions change them.
 */
package bookcaze.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MessageEndpoints {
    private static final SecureRandom random = new SecureRandom();
    private static JsonArray stores;
    private static JsonArray students;
    private static JsonArray messages;
    private static JsonArray notifications;
    /** Subscribed "store_id/parent_id" pairs. */
    private static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
    /** Push registrations: "school_id/parent_id" -> the fields posted. */
    static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();

    private MessageEndpoints() {
    }

    static void register() {
        stores = load("stores.json");
        students = load("students.json");
        messages = load("messages.json");
        notifications = load("notifications.json");
        StubServer.route("/api/1.2/subscribe_stores.php", MessageEndpoints::subscribeStores);
        StubServer.route("/otp/WFUserOrganize.aspx", MessageEndpoints::otp);
        StubServer.route("/api/v1/school", MessageEndpoints::registerParent);
        StubServer.route("/api/v1/school/", MessageEndpoints::unregisterParent);
        StubServer.route("/api/1.2/store/subscribe.php", request -> subscribe(request, true));
        StubServer.route("/api/1.2/store/unsubscribe.php", request -> subscribe(request, false));
        StubServer.route("/api/v1/messages/school/", MessageEndpoints::schoolMessages);
        StubServer.route("/api/v1/messages", MessageEndpoints::sendMessage);
        StubServer.route("/api/v1/message/", MessageEndpoints::message);
        StubServer.route("/api/1.2/notifications.php", MessageEndpoints::notificationList);
        StubServer.route("/api/1.2/notification_content.php", MessageEndpoints::notificationContent);
    }

    private static JsonArray load(String name) {
        return StubServer.readJson("messages/" + name).getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void status(Request request, int code, String status) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        request.reply(code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Whether a catalogue book is a newsletter store's book (its book_ref_id). */
    static boolean isNewsletterBook(String bookId) {
        synchronized (stores) {
            for (JsonElement e : stores) {
                if (bookId.equals(str(e.getAsJsonObject(), "book_ref_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** POST: the newsletter stores, each with whether this parent subscribes to it. */
    private static void subscribeStores(Request request) throws IOException {
        JsonArray list = new JsonArray();
        synchronized (stores) {
            for (JsonElement e : stores) {
                JsonObject store = e.getAsJsonObject().deepCopy();
                store.addProperty("subscribe", subscriptions.contains(str(store, "store_id") + "/" + request.param("parent_id", "")));
                list.add(store);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.addProperty("count", String.valueOf(list.size()));
        reply.add("stores", list);
        request.json(reply.toString());
    }

    /** GET UserData={SchoolID,UserMobile,StudentID}: a new one-time code for a known student. */
    private static void otp(Request request) throws IOException {
        // the code travels over TLS only
        if (!(request.exchange instanceof HttpsExchange)) {
            status(request, 403, "https only");
            return;
        }
        JsonObject user = JsonParser.parseString(request.param("UserData", "{}")).getAsJsonObject();
        JsonObject reply = new JsonObject();
        for (JsonElement e : students) {
            JsonObject student = e.getAsJsonObject();
            if (str(student, "SchoolID").equals(str(user, "SchoolID")) && str(student, "StudentID").equals(str(user, "StudentID"))
                    && str(student, "UserMobile").equals(str(user, "UserMobile"))) {
                reply.addProperty("Dategen", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
                reply.addProperty("RefNo", String.valueOf(100000 + random.nextInt(900000)));
                reply.addProperty("ParentName", str(student, "ParentName"));
                reply.addProperty("OTP", String.format("%04d", random.nextInt(10000)));
                reply.addProperty("Success", "Yes");
                request.json(reply.toString());
                return;
            }
        }
        reply.addProperty("Success", "No");
        request.json(reply.toString());
    }

    /** POST: registers a parent's push id for a school's messages. */
    private static void registerParent(Request request) throws IOException {
        for (String key : new String[] {"onesignal_user_id", "school_id", "parent_id", "store_id"}) {
            if (request.param(key, "").isEmpty()) {
                status(request, 422, "missing " + key);
                return;
            }
        }
        registrations.put(request.param("school_id") + "/" + request.param("parent_id"), new ConcurrentHashMap<>(request.params));
        status(request, 200, "ok");
    }

    /** DELETE /api/v1/school/{school_id}/{parent_id}. */
    private static void unregisterParent(Request request) throws IOException {
        String[] parts = request.path.substring("/api/v1/school/".length()).split("/");
        boolean removed = parts.length == 2 && registrations.remove(parts[0] + "/" + parts[1]) != null;
        status(request, removed ? 200 : 404, removed ? "ok" : "not registered");
    }

    /** POST session_id, parent_id, store_id. */
    private static void subscribe(Request request, boolean on) throws IOException {
        String storeId = request.param("store_id", "");
        boolean known = false;
        for (JsonElement e : stores) {
            known |= str(e.getAsJsonObject(), "store_id").equals(storeId);
        }
        if (!known || request.param("parent_id", "").isEmpty()) {
            status(request, 200, "failed");
            return;
        }
        if (on) {
            subscriptions.add(storeId + "/" + request.param("parent_id"));
        } else {
            subscriptions.remove(storeId + "/" + request.param("parent_id"));
        }
        status(request, 200, "OK");
    }

    /** GET (newer than message_id) or DELETE the messages of /api/v1/messages/school/{school_id}/{parent_id}. */
    private static void schoolMessages(Request request) throws IOException {
        String[] parts = request.path.substring("/api/v1/messages/school/".length()).split("/");
        if (parts.length != 2) {
            status(request, 404, "not found");
            return;
        }
        long after = Long.parseLong(request.param("message_id", "0"));
        JsonArray list = new JsonArray();
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (str(m, "school_id").equals(parts[0]) && str(m, "parent_id").equals(parts[1])) {
                    if ("DELETE".equals(request.method)) {
                        messages.remove(i);
                    } else if (Long.parseLong(str(m, "id")) > after) {
                        list.add(m);
                    }
                }
            }
        }
        if ("DELETE".equals(request.method)) {
            status(request, 200, "ok");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.add("response", list);
        request.json(reply.toString());
    }

    /** POST school_id, parent_id, title, body[, image, url]: a school sends a message to a parent. */
    private static void sendMessage(Request request) throws IOException {
        if (!"POST".equals(request.method) || request.param("school_id", "").isEmpty() || request.param("parent_id", "").isEmpty()) {
            status(request, 422, "missing school_id or parent_id");
            return;
        }
        JsonObject m = new JsonObject();
        synchronized (messages) {
            long id = 0;
            for (JsonElement e : messages) {
                id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "id")));
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            m.addProperty("id", String.valueOf(id + 1));
            m.addProperty("school_id", request.param("school_id"));
            m.addProperty("message_id", String.valueOf(id + 1));
            m.addProperty("parent_id", request.param("parent_id"));
            m.addProperty("title", request.param("title", ""));
            m.addProperty("body", request.param("body", ""));
            m.addProperty("created_at", now);
            m.addProperty("updated_at", now);
            m.addProperty("image", request.param("image"));
            m.addProperty("url", request.param("url", ""));
            m.addProperty("read", "0");
            messages.add(m);
        }
        request.json(m.toString());
    }

    /** PUT ?read=true or DELETE /api/v1/message/{id}. */
    private static void message(Request request) throws IOException {
        String id = request.path.substring("/api/v1/message/".length());
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (str(m, "id").equals(id)) {
                    if ("DELETE".equals(request.method)) {
                        messages.remove(i);
                    } else if ("true".equals(request.param("read"))) {
                        m.addProperty("read", "1");
                    }
                    status(request, 200, "ok");
                    return;
                }
            }
        }
        status(request, 404, "not found");
    }

    /** The signed-in user's feed: notifications for everyone and for user_id, newest first. */
    private static JsonArray feed(Request request) {
        JsonArray list = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i).getAsJsonObject();
            if (!n.has("user_id") || str(n, "user_id").equals(request.param("user_id"))) {
                list.add(n);
            }
        }
        return list;
    }

    private static boolean signedIn(Request request) throws IOException {
        if (request.param("sessionid", "").isEmpty() || !request.param("user_id", "").matches("\\d+")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "failed");
            reply.addProperty("message", "Invalid session, please sign in again.");
            request.json(reply.toString());
            return false;
        }
        return true;
    }

    /** user_id, sessionid: the feed without the bodies. */
    private static void notificationList(Request request) throws IOException {
        if (!signedIn(request)) {
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : feed(request)) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("body");
            n.remove("user_id");
            list.add(n);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("notifications", list);
        request.json(reply.toString());
    }

    /** user_id, sessionid, id: the HTML body of one notification of the feed. */
    private static void notificationContent(Request request) throws IOException {
        if (!signedIn(request)) {
            return;
        }
        JsonObject reply = new JsonObject();
        for (JsonElement e : feed(request)) {
            if (str(e.getAsJsonObject(), "id").equals(request.param("id"))) {
                reply.addProperty("status", "OK");
                reply.addProperty("html", str(e.getAsJsonObject(), "body"));
                request.json(reply.toString());
                return;
            }
        }
        reply.addProperty("status", "failed");
        reply.addProperty("message", "Notification not found.");
        request.json(reply.toString());
    }
}
