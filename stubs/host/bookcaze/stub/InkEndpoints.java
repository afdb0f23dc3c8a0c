/* Part of the stand-in server (see StubServer): the endpoints of the ink screens. */
package bookcaze.stub;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The drawing sync service: keeps each user's ink file of a book under stubs/data/ink/<user>/<book>.json
 * (its time of content is the file's modification time) and answers sync (upload), download
 * (check) and the file downloads.
 */
final class InkEndpoints {
    private InkEndpoints() {
    }

    static void register() {
        StubServer.route("/api/1.2/syncDrawing.php", InkEndpoints::syncDrawing);
        StubServer.route("/api/1.2/drawing", InkEndpoints::drawing);
    }

    private static File inkFile(String user, String book) {
        return new File(new File(new File(StubServer.dataDir(), "ink"), user.replaceAll("[^0-9A-Za-z_-]", "_")),
                book.replaceAll("[^0-9A-Za-z_-]", "_") + ".json");
    }

    private static String url(Request request, String user, String book) {
        return "https://" + request.host + "/api/1.2/drawing?user_id=" + user + "&book_id=" + book;
    }

    private static void syncDrawing(Request request) throws IOException {
        String session = request.param("sessionid", "");
        String user = request.param("user_id", "");
        String book = request.param("book_id", "");
        if (!"POST".equals(request.method) || session.isEmpty() || user.isEmpty() || book.isEmpty()) {
            request.json("{\"status\":\"fail\",\"message\":[\"Invalid session or book.\"]}");
            return;
        }
        File stored = inkFile(user, book);
        if ("download".equals(request.param("status"))) {
            request.json(stored.isFile()
                    ? "{\"status\":\"success\",\"data\":[{\"url\":\"" + url(request, user, book)
                            + "\",\"last_contentupdate\":" + stored.lastModified() / 1000 + "}]}"
                    : "{\"status\":\"success\",\"data\":[]}");
            return;
        }
        byte[] upload = request.files.get("json_file");
        long uploadTime;
        try {
            uploadTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK)
                    .parse(request.param("last_contentupdate", "")).getTime() / 1000;
        } catch (ParseException e) {
            uploadTime = -1;
        }
        if (upload == null || upload.length == 0 || uploadTime < 0) {
            request.json("{\"status\":\"fail\",\"message\":[\"No drawing file.\"]}");
            return;
        }
        long storedTime = stored.isFile() ? stored.lastModified() / 1000 : -1;
        if (storedTime > uploadTime) {
            // The server's copy is newer: the client is sent to it.
            request.json("{\"status\":\"success\",\"message\":{\"url\":\"" + url(request, user, book) + "\"}}");
        } else if (storedTime == uploadTime || java.util.Arrays.equals(upload, stored.isFile() ? Files.readAllBytes(stored.toPath()) : null)) {
            request.json("{\"status\":\"fail\",\"message\":\"File nothing update.\"}");
        } else {
            stored.getParentFile().mkdirs();
            Files.write(stored.toPath(), upload);
            stored.setLastModified(uploadTime * 1000);
            request.json("{\"status\":\"success\",\"message\":\"Drawing saved.\"}");
        }
    }

    private static void drawing(Request request) throws IOException {
        File stored = inkFile(request.param("user_id", ""), request.param("book_id", ""));
        if (stored.isFile()) {
            request.reply(200, "application/json", Files.readAllBytes(stored.toPath()));
        } else {
            request.reply(404, "text/plain", "no drawing".getBytes("UTF-8"));
        }
    }
}
