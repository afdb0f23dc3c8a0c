/*
 * Part of the stand-in server (see StubServer): the endpoints of the preview screens (purchase
 * check, add to my books, purchase validation, download reports, book downloads) and the FTP
 * server of the product screen. Books come from the shelf's catalogue (stubs/data/shelf), their
 * files from stubs/data/books/<id>/, FTP accounts from start/accounts.json, products from
 * stubs/data/preview/ftp/.
 */
package bookcaze.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.ftplet.UserManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PreviewEndpoints {
    /** Books in "My books" (the catalogue's "owned", then each book added or bought here). */
    static final Set<String> myBooks = ConcurrentHashMap.newKeySet();
    /** Download reports (book id -> last status: 1 started, 3 cancelled, 4 finished). */
    static final Map<String, String> downloadReports = new ConcurrentHashMap<>();
    /** Views reported per book id. */
    static final Map<String, Integer> views = new ConcurrentHashMap<>();
    /** Built archives per book id, so that a resumed download gets the same bytes. */
    private static final Map<String, byte[]> archives = new ConcurrentHashMap<>();
    private static FtpServer ftpServer;

    private PreviewEndpoints() {
    }

    static void register() {
        for (JsonElement id : ShelfEndpoints.catalogue().getAsJsonArray("owned")) {
            myBooks.add(id.getAsString());
        }
        StubServer.route("/api/1.2/checkbookpurchase.php", PreviewEndpoints::checkPurchase);
        StubServer.route("/api/1.2/viewbook.php", PreviewEndpoints::viewBook);
        StubServer.route("/api/1.2//addmybook.php", PreviewEndpoints::addMyBook);
        StubServer.route("/api/1.2/validation-android.php", PreviewEndpoints::validate);
        StubServer.route("/api/prepaid/download.php", PreviewEndpoints::downloadReport);
        StubServer.route("/api/1.2/bcz_download.php", request -> download(request, false));
        StubServer.route("/api/1.2/download_elibrary_books.php", request -> download(request, true));
        File[] books = new File(StubServer.dataDir(), "books").listFiles();
        for (File dir : books == null ? new File[0] : books) {
            File[] files = dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                StubServer.route("/public/products/" + dir.getName() + "/" + file.getName(), request ->
                        request.reply(200, "application/octet-stream", Files.readAllBytes(file.toPath())));
            }
        }
        startFtp();
    }

    static JsonObject book(String id) {
        for (JsonElement book : ShelfEndpoints.catalogue().getAsJsonArray("books")) {
            if (book.getAsJsonObject().get("id").getAsString().equals(id)) {
                return book.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isFree(JsonObject book) {
        return "0".equals(book.get("price").getAsString());
    }

    private static String status(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("errorDescription", message);
        return reply.toString();
    }

    /** Purchase state of book_id: owned -> success 111, else failed 001 (not bought). */
    private static void checkPurchase(Request request) throws IOException {
        String id = request.param("book_id", "");
        JsonObject reply = new JsonObject();
        if (book(id) == null) {
            reply.addProperty("status", "failed");
            reply.addProperty("status_code", "000");
        } else if (!request.param("sessionid", "").isEmpty() && myBooks.contains(id)) {
            reply.addProperty("status", "success");
            reply.addProperty("status_code", "111");
        } else {
            reply.addProperty("status", "failed");
            reply.addProperty("status_code", "001");
        }
        request.json(reply.toString());
    }

    private static void viewBook(Request request) throws IOException {
        String id = request.param("book_id", "");
        if (book(id) == null) {
            request.json(status("failed", "Book not found."));
            return;
        }
        views.merge(id, 1, Integer::sum);
        request.json(status("success", ""));
    }

    /** Adds bookid to My books when it is free or already bought. */
    private static void addMyBook(Request request) throws IOException {
        String id = request.param("bookid", "");
        JsonObject book = book(id);
        if (request.param("sessionid", "").isEmpty()) {
            request.json(status("failed", "Invalid session."));
        } else if (book == null) {
            request.json(status("failed", "Book not found."));
        } else if (!isFree(book) && !myBooks.contains(id)) {
            request.json(status("failed", "This book is not purchased."));
        } else {
            myBooks.add(id);
            request.json(status("OK", ""));
        }
    }

    /** A Play purchase (Data = purchase JSON) counts when it names bookid and is signed. */
    private static void validate(Request request) throws IOException {
        String id = request.param("bookid", "");
        try {
            JsonObject purchase = JsonParser.parseString(request.param("Data", "")).getAsJsonObject();
            if (book(id) != null && id.equals(purchase.get("productId").getAsString())
                    && !request.param("signature", "").isEmpty() && !request.param("sessionid", "").isEmpty()) {
                myBooks.add(id);
                request.json(status("OK", ""));
                return;
            }
        } catch (RuntimeException e) {
            // not a purchase: refused below
        }
        request.json(status("failed", "Purchase could not be verified."));
    }

    private static void downloadReport(Request request) throws IOException {
        String id = request.param("book_id", "");
        if (book(id) == null || request.param("status", "").isEmpty()) {
            request.json(status("failed", "Unknown book or status."));
            return;
        }
        downloadReports.put(id, request.param("status"));
        request.json(status("OK", ""));
    }

    /**
     * The book's content: an audio book's chapter list (JSON), else a zip of its files under
     * "<id>/", encrypted with the hex SHA-256 of the id. Honours "Range: bytes=N-".
     */
    private static void download(Request request, boolean library) throws IOException {
        String id = request.param("bookid", "");
        JsonObject book = book(id);
        File dir = new File(StubServer.dataDir(), "books/" + id);
        if (book == null || !dir.isDirectory() || library != (book.has("library") && book.get("library").getAsBoolean())) {
            request.reply(404, "application/json", status("failed", "Book not found.").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!isFree(book) && (request.param("sessionid", "").isEmpty() || !myBooks.contains(id))) {
            request.reply(403, "application/json", status("failed", "This book is not purchased.").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = "audio".equals(book.get("book_type").getAsString())
                ? Files.readAllBytes(new File(dir, "audiobook.json").toPath())
                : archives.computeIfAbsent(id, key -> zip(key, dir));
        String range = request.header("Range");
        // Only the first number of the header is read, so "bytes=100-199" still gives everything
        // from byte 100 to the end, where an HTTP server that keeps to the range rules would send
        // bytes 100 to 199 only.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= data.length && from > 0) {
            request.reply(416, "text/plain", new byte[0]);
            return;
        }
        byte[] part = new byte[data.length - from];
        System.arraycopy(data, from, part, 0, part.length);
        request.reply(from > 0 ? 206 : 200, "application/zip", part);
    }

    private static byte[] zip(String id, File dir) {
        try {
            File target = File.createTempFile("book" + id, ".zip");
            target.delete();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(sha256Hex(id));
            parameters.setRootFolderInZip(id + "/");
            ArrayList<File> files = new ArrayList<>();
            File[] list = dir.listFiles();
            for (File file : list == null ? new File[0] : list) {
                files.add(file);
            }
            Collections.sort(files);
            new ZipFile(target).addFiles(files, parameters);
            byte[] bytes = Files.readAllBytes(target.toPath());
            target.delete();
            return bytes;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * FTP server of ftp.publisher.example (port 21 of the stub address): one account per sign-in
     * account of start/accounts.json (its e-mail + "@publisher.example", its password), each with
     * its products in the folder preview/ftp/<userid>; explicit TLS (AUTH TLS, PROT P) with the
     * stand-in server's certificate.
     */
    private static void startFtp() {
        if (ftpServer != null) {
            return;
        }
        try {
            String ip = System.getProperty("stub.ip", "127.0.0.1");
            PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
            users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            UserManager userManager = users.createUserManager();
            JsonObject accounts = StartEndpoints.data();
            for (JsonElement element : accounts.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                BaseUser user = new BaseUser();
                user.setName(account.get("email").getAsString() + "@publisher.example");
                user.setPassword(account.get("password").getAsString());
                user.setHomeDirectory(new File(StubServer.dataDir(), "preview/ftp/" + account.get("userid").getAsString()).getAbsolutePath());
                userManager.save(user);
            }
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress(ip);
            listener.setPort(21);
            DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
            data.setPassiveAddress(ip);
            data.setPassiveExternalAddress(ip);
            data.setPassivePorts("30000-30100");
            listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(new File("stubs/server/server.jks"));
            ssl.setKeystorePassword("changeit");
            listener.setSslConfiguration(ssl.createSslConfiguration());
            FtpServerFactory factory = new FtpServerFactory();
            factory.setUserManager(userManager);
            // no sign-in before AUTH TLS, no file sent on a plain data connection
            factory.setFtplets(Collections.<String, Ftplet>singletonMap("tls", new DefaultFtplet() {
                @Override
                public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    String command = request.getCommand();
                    if (command.equals("USER") && !session.isSecure() || command.equals("RETR") && !session.getDataConnection().isSecure()) {
                        session.write(new DefaultFtpReply(FtpReply.REPLY_530_NOT_LOGGED_IN, "TLS required"));
                        return FtpletResult.SKIP;
                    }
                    return FtpletResult.DEFAULT;
                }
            }));
            factory.addListener("default", listener.createListener());
            ftpServer = factory.createServer();
            ftpServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
