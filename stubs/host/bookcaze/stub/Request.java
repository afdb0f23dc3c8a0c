/* Part of the stand-in server (see StubServer): one request, its parameters and its reply. */
package bookcaze.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {
    public final HttpExchange exchange;
    public final String host;
    public final String method;
    public final String path;
    public final byte[] body;
    /** Query and form fields (URL-encoded or multipart text parts). */
    public final Map<String, String> params = new HashMap<>();
    /** Multipart file parts, by field name. */
    public final Map<String, byte[]> files = new HashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public void json(String json) throws IOException {
        reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public void reply(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            exchange.getResponseBody().write(data);
        }
    }

    private void parseQuery(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headerStart = start + mark.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, mark, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
            String name = field(headers, "name");
            if (name != null) {
                if (field(headers, "filename") != null) {
                    files.put(name, part.toByteArray());
                } else {
                    params.put(name, new String(part.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String field(String headers, String key) {
        int at = headers.indexOf(key + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 2;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
