/*
 * Part of the stand-in server (see StubServer): the endpoints of the shelf screens. Book lists
 * (per category, keyword, free, best selling, sub-products), my books and my audio books, the
 * e-library (library lists, loans and their return), the home page (explore) and the QR search,
 * all from the catalogue of stubs/data/shelf/catalogue.json. Sessions are those of the sign-in
 * (StartEndpoints), my books those of PreviewEndpoints; loans are kept per user while the server
 * runs, starting from the catalogue's "loans".
 */
package bookcaze.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class ShelfEndpoints {
    static final String COVERS = "https://publish.readerapp.example/public/products/covers/";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One loan of a library book: its dates (ms) and whether it was given back. */
    static final class Loan {
        final long started;
        final long expires;
        boolean returned;

        Loan(long started, long expires) {
            this.started = started;
            this.expires = expires;
        }
    }

    /** Loans per user id, by book id. */
    static final Map<String, Map<String, Loan>> loans = new ConcurrentHashMap<>();

    private ShelfEndpoints() {
    }

    static void register() {
        for (String base : new String[] {"/api/1.2/", "/api/1.2//"}) {
            StubServer.route(base + "bookslist.php", r -> list(r, "All books", b -> true, "catId"));
            StubServer.route(base + "search.php", r -> list(r, "Search", b -> true, null));
            StubServer.route(base + "freebook.php", r -> list(r, "Free", b -> "free".equals(str(b, "filter_type")), null));
            StubServer.route(base + "bestselling.php", r -> list(r, "Best selling", b -> true, null));
            StubServer.route(base + "publisher.php", r -> list(r, "Publishers", b -> true, null));
            StubServer.route(base + "school_newsletters.php", r -> list(r, "Newsletters", b -> MessageEndpoints.isNewsletterBook(str(b, "id")), null));
            StubServer.route(base + "subproduct.php", ShelfEndpoints::subProducts);
            StubServer.route(base + "bcz_myebook.php", r -> myBooks(r, false));
            StubServer.route(base + "bcz_myaudiobook.php", r -> myBooks(r, true));
            StubServer.route(base + "get_list_elibrary_books.php", ShelfEndpoints::libraryBooks);
            StubServer.route(base + "return_book_library.php", ShelfEndpoints::returnBook);
            StubServer.route(base + "get_list_elibrary.php", ShelfEndpoints::libraries);
            StubServer.route(base + "explore.php", ShelfEndpoints::explore);
            StubServer.route(base + "searchqr.php", ShelfEndpoints::searchQr);
        }
        File[] covers = new File(StubServer.dataDir(), "shelf/covers").listFiles();
        for (File cover : covers == null ? new File[0] : covers) {
            StubServer.route("/public/products/covers/" + cover.getName(),
                    r -> r.reply(200, "image/png", Files.readAllBytes(cover.toPath())));
        }
    }

    static JsonObject catalogue() {
        return StubServer.readJson("shelf/catalogue.json").getAsJsonObject();
    }

    private static List<JsonObject> books() throws IOException {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : catalogue().getAsJsonArray("books")) {
            books.add(e.getAsJsonObject());
        }
        return books;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean inCategory(JsonObject book, String category) {
        for (JsonElement id : book.getAsJsonArray("categories")) {
            if (id.getAsString().equals(category)) {
                return true;
            }
        }
        return false;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** The book as the app's lists give it, with the loan state when there is one. */
    private static JsonObject toJson(JsonObject b, Loan loan) {
        String id = str(b, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", b.get("id").getAsInt());
        for (String key : new String[] {"name", "description", "author", "link_ebook", "product_type", "book_type",
                "file_size", "inapp_id", "orientation", "publisher", "publish_date", "price", "regular_price",
                "sale_price", "version", "filter_type", "pdf_preview"}) {
            o.addProperty(key, str(b, key));
        }
        o.addProperty("page_count", b.get("page_count").getAsInt());
        o.addProperty("total_sales", b.get("total_sales").getAsInt());
        o.addProperty("cover", COVERS + id + ".png");
        o.addProperty("contentLink", "https://publish.readerapp.example/public/products/" + id + "/" + id + ".zip");
        JsonArray previews = new JsonArray();
        previews.add(COVERS + id + ".png");
        o.add("previewImages", previews);
        o.addProperty("status", loan == null ? "" : loan.returned ? "return" : "borrow");
        o.addProperty("started_date", loan == null ? "" : date(loan.started));
        o.addProperty("expired_date", loan == null ? "" : date(loan.expires));
        o.addProperty("order_date", "");
        return o;
    }

    /** Replies one page ("page", "size") of the books, as the shelf's list answer. */
    private static void page(Request r, String title, List<JsonObject> books, Map<String, Loan> userLoans) throws IOException {
        int size = Math.max(1, Integer.parseInt(r.param("size", "50")));
        int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(books.size(), page * size); i++) {
            JsonObject b = books.get(i);
            list.add(toJson(b, userLoans == null ? null : userLoans.get(str(b, "id"))));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("title", title);
        answer.addProperty("page", String.valueOf(page));
        answer.addProperty("allPage", String.valueOf(Math.max(1, (books.size() + size - 1) / size)));
        answer.addProperty("errorDescription", "");
        answer.add("books", list);
        r.json(answer.toString());
    }

    private static void fail(Request r, String description) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAIL");
        answer.addProperty("errorDescription", description);
        answer.add("books", new JsonArray());
        r.json(answer.toString());
    }

    /**
     * The store's books (no sub-products, no library books) that pass the filter, the category
     * (categoryParam) and the keyword, in the order asked ("name"; by default newest first;
     * best sellers by sales).
     */
    private static void list(Request r, String title, Predicate<JsonObject> filter, String categoryParam) throws IOException {
        String category = categoryParam == null ? "" : r.param(categoryParam, "");
        String keyword = r.param("keyword", "").toLowerCase(Locale.ROOT);
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : books()) {
            if (b.has("parent") || flag(b, "library") || !filter.test(b)
                    || !category.isEmpty() && !inCategory(b, category)) {
                continue;
            }
            if (!keyword.isEmpty() && !(str(b, "name") + " " + str(b, "author") + " " + str(b, "description"))
                    .toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            books.add(b);
        }
        if (r.path.endsWith("bestselling.php")) {
            books.sort(Comparator.comparingInt((JsonObject b) -> b.get("total_sales").getAsInt()).reversed());
        } else if ("name".equals(r.param("orderBy"))) {
            books.sort(Comparator.comparing((JsonObject b) -> str(b, "name")));
        } else {
            books.sort(Comparator.comparing((JsonObject b) -> str(b, "publish_date")).reversed());
        }
        if (!category.isEmpty()) {
            for (JsonElement c : catalogue().getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(category)) {
                    title = c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        page(r, title, books, null);
    }

    private static void subProducts(Request r) throws IOException {
        String parent = r.param("bookid", "");
        List<JsonObject> books = new ArrayList<>();
        String title = "";
        for (JsonObject b : books()) {
            if (parent.equals(str(b, "parent"))) {
                books.add(b);
            } else if (parent.equals(str(b, "id"))) {
                title = str(b, "name");
            }
        }
        page(r, title, books, null);
    }

    /** The signed-in user of the request's "sessionid", or null. */
    private static String user(Request r) {
        String session = r.param("sessionid", "");
        return session.isEmpty() ? null : StartEndpoints.sessions.get(session);
    }

    private static void myBooks(Request r, boolean audio) throws IOException {
        if (user(r) == null) {
            fail(r, "Invalid sessionid!");
            return;
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : books()) {
            if (PreviewEndpoints.myBooks.contains(str(b, "id")) && audio == "audio".equals(str(b, "book_type"))) {
                books.add(b);
            }
        }
        page(r, audio ? "My Audio Books" : "My Books", books, null);
    }

    /** The user's loans, seeded on first use from the catalogue's "loans" (each lasts loan_days). */
    static Map<String, Loan> loansOf(String user) throws IOException {
        JsonObject catalogue = catalogue();
        return loans.computeIfAbsent(user, key -> {
            Map<String, Loan> seeded = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            long days = catalogue.get("loan_days").getAsLong();
            for (JsonElement e : catalogue.getAsJsonArray("loans")) {
                long started = now - e.getAsJsonObject().get("started_days_ago").getAsLong() * DAY;
                seeded.put(e.getAsJsonObject().get("id").getAsString(), new Loan(started, started + days * DAY));
            }
            return new ConcurrentHashMap<>(seeded);
        });
    }

    /** The user's library books: borrowed ("borrow") and given back ("return"); "bookid" picks one. */
    private static void libraryBooks(Request r) throws IOException {
        String user = user(r);
        if (user == null) {
            fail(r, "Invalid sessionid!");
            return;
        }
        Map<String, Loan> userLoans = loansOf(user);
        String only = r.param("bookid", "");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : books()) {
            if (userLoans.containsKey(str(b, "id")) && (only.isEmpty() || only.equals(str(b, "id")))) {
                books.add(b);
            }
        }
        page(r, "My Library Books", books, userLoans);
    }

    private static void returnBook(Request r) throws IOException {
        String user = user(r);
        Loan loan = user == null ? null : loansOf(user).get(r.param("book_id", ""));
        JsonObject answer = new JsonObject();
        if (loan == null || loan.returned) {
            answer.addProperty("status", "failed");
            answer.addProperty("message", "Not found data in database.");
        } else {
            loan.returned = true;
            answer.addProperty("status", "success");
            answer.addProperty("message", "Return book success.");
        }
        r.json(answer.toString());
    }

    /** The e-libraries of one "type" (1 university .. 5 hospital). */
    private static void libraries(Request r) throws IOException {
        String type = r.param("type", "");
        JsonArray result = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("elibraries")) {
            JsonObject lib = e.getAsJsonObject();
            if (lib.get("type").getAsString().equals(type)) {
                JsonObject o = new JsonObject();
                o.add("library_id", lib.get("library_id"));
                o.add("name", lib.get("name"));
                o.add("url", lib.get("url"));
                o.add("book_type", lib.get("book_type"));
                o.addProperty("image", COVERS + "background.png");
                result.add(o);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("result", result);
        r.json(answer.toString());
    }

    /** The home page: its background, banners and book blocks (each block shows its book's cover). */
    private static void explore(Request r) throws IOException {
        JsonObject explore = catalogue().getAsJsonObject("explore").deepCopy();
        for (JsonElement e : explore.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("issue".equals(str(item, "type"))) {
                item.addProperty("image", COVERS + str(item, "id") + ".png");
                item.addProperty("link", str(item, "id"));
                item.addProperty("source", "issue");
            }
        }
        explore.addProperty("status", "OK");
        r.json(explore.toString());
    }

    /** A book by id (scanned code or banner): the book, or "Book not found". */
    private static void searchQr(Request r) throws IOException {
        for (JsonObject b : books()) {
            if (str(b, "id").equals(r.param("bookid", ""))) {
                List<JsonObject> one = new ArrayList<>();
                one.add(b);
                page(r, str(b, "name"), one, null);
                return;
            }
        }
        fail(r, "Book not found");
    }
}
