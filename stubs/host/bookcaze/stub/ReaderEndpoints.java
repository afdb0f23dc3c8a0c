/* Part of the stand-in server (see StubServer): the endpoints of the reader screens. */
package bookcaze.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keeps each user's highlight JSON of a book (reader/highlights/<user>/<book>.json, with the
 * device's last change time beside it) and answers the reader's sync, download and replace.
 */
final class ReaderEndpoints {
    private static final String FILE_PATH = "/api/1.2/highlight_file.php";

    private ReaderEndpoints() {
    }

    static void register() {
        StubServer.route("/api/1.2/sync_highlight.php", ReaderEndpoints::upload);
        StubServer.route("/api/1.2/download_highlight.php", ReaderEndpoints::downloadData);
        StubServer.route(FILE_PATH, ReaderEndpoints::file);
    }

    private static File stored(Request r, String ext) {
        return new File(StubServer.dataDir(), "reader/highlights/" + r.param("user_id", "guest").replaceAll("[^\\w-]", "_")
                + "/" + r.param("book_id", "0").replaceAll("[^\\w-]", "_") + ext);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static String url(Request r) {
        return "https://" + r.host + FILE_PATH + "?user_id=" + r.param("user_id", "guest") + "&book_id=" + r.param("book_id", "0");
    }

    private static void store(Request r, byte[] json) throws IOException {
        File file = stored(r, ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json);
        Files.write(stored(r, ".time").toPath(), r.param("last_contentupdate", "").getBytes(StandardCharsets.UTF_8));
    }

    private static String reply(String status, String message, String url) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message.replace("\"", "\\\"") + "\",\"url\":\"" + url + "\"}";
    }

    /** synToServer: keeps the uploaded file when it is newer; a newer copy here is offered for download. */
    private static void upload(Request r) throws IOException {
        byte[] json = r.files.get("json_file");
        File time = stored(r, ".time");
        long server = time.exists() ? time(new String(Files.readAllBytes(time.toPath()), StandardCharsets.UTF_8)) : -1;
        long device = time(r.param("last_contentupdate"));
        if (json == null) {
            r.json(reply("failed", "json_file is missing.", ""));
        } else if (server > device) {
            r.json(reply("success", "{\"msg\":\"This json file is newest.\",\"url\":\"" + url(r) + "\"}", ""));
        } else if (server == device) {
            r.json(reply("failed", "File nothing update.", ""));
        } else {
            store(r, json);
            r.json(reply("success", "Sync data completed.", ""));
        }
    }

    /** downloadData: status sync asks what to do with a copy kept here, download hands it out, replace drops it. */
    private static void downloadData(Request r) throws IOException {
        File file = stored(r, ".json");
        String status = r.param("status", "");
        if (!file.exists()) {
            r.json(reply("failed", "not found history book highlight.", ""));
        } else if (status.equals("sync")) {
            r.json(reply("awaiting_reply", "Please return confirm status 'replace' or 'download' to this api again. ", ""));
        } else if (status.equals("download")) {
            r.json(reply("success", "Download data.", url(r)));
        } else if (status.equals("replace")) {
            file.delete();
            stored(r, ".time").delete();
            r.json(reply("success", "Sync data completed.", ""));
        } else {
            r.json(reply("failed", "Unknown status.", ""));
        }
    }

    private static void file(Request r) throws IOException {
        File file = stored(r, ".json");
        if (file.exists()) {
            r.reply(200, "application/json", Files.readAllBytes(file.toPath()));
        } else {
            r.reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}
