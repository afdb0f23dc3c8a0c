/*
 * Part of the stand-in server (see StubServer): the streams of the videos that magazine hotspots
 * link to (what the video extractor stand-in asks for) and the stream files themselves. Videos
 * are listed in stubs/data/magazine/streams.json ({"<video id>": [{"itag": 18, "file": "..."}]}),
 * their files kept in stubs/data/magazine/videos/.
 */
package bookcaze.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class MagazineEndpoints {
    private MagazineEndpoints() {
    }

    static void register() {
        StubServer.route("/magazine/streams", MagazineEndpoints::streams);
        StubServer.route("/magazine/video", MagazineEndpoints::video);
    }

    private static File dir() {
        return new File(StubServer.dataDir(), "magazine");
    }

    /** The streams of video "v" whose files exist, each with its URL on this server. */
    private static void streams(Request request) throws IOException {
        JsonObject all = StubServer.readJson("magazine/streams.json").getAsJsonObject();
        JsonElement listed = all.get(request.param("v", ""));
        if (listed == null) {
            request.reply(404, "text/plain", "unknown video".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray streams = new JsonArray();
        for (JsonElement entry : listed.getAsJsonArray()) {
            String file = entry.getAsJsonObject().get("file").getAsString();
            if (new File(dir(), "videos/" + file).isFile()) {
                JsonObject stream = new JsonObject();
                stream.addProperty("itag", entry.getAsJsonObject().get("itag").getAsInt());
                stream.addProperty("url", "http://" + request.host + "/magazine/video?name=" + file);
                streams.add(stream);
            }
        }
        request.json(streams.toString());
    }

    private static void video(Request request) throws IOException {
        String name = request.param("name", "");
        File file = new File(dir(), "videos/" + name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            request.reply(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
            return;
        }
        request.reply(200, "video/mp4", Files.readAllBytes(file.toPath()));
    }
}
