/*
 * Keeps a local SQLite store of book records in a "books" table and their category membership in a
 * "book_category_link" table, reached through one shared instance. Callers get it from
 * getInstance, which opens the writable database once. Single-column setters flip status flags by
 * iss_id, insertOrUpdateBook merges a Magazine into both tables, and the query methods build WHERE
 * clauses, run them and turn each row back into a Magazine through readBooks or readBooksFiltered.
 * Those readers also drop rows according to static shelf and tab flags on ShelfActivity, so the
 * results depend on that state at the time of the call.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.jalrenia.hotspot.support.AppConstants;
import com.jalrenia.hotspot.support.CommonUtils;
import com.jalrenia.thaipbs.ShelfActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BookDataSource {
    /**
     * Null until open() runs, and every other method reads it, so an instance built with the
     * public constructor must have open() called before any query or update.
     */
    private SQLiteDatabase db;
    private BookDatabaseHelper dbHelper;
    /**
     * Shared instance, created lazily by getInstance; the synchronized method keeps two threads
     * from each building one.
     */
    private static BookDataSource instance;

    /**
     * Columns selected by most queries, in the order buildColumnList emits them. The same array is
     * the whitelist that isKnownColumn checks for search and sort column names, so a new column
     * must be listed here before it can be searched on or sorted by.
     */
    private static String[] columns = new String[]{
            "iss_id",
            "iss_name",
            "iss_description",
            "iss_cover",
            "iss_orientation",
            "iss_contentLink",
            "iss_pageContentLink",
            "iss_cat_id",
            "iss_preview",
            "iss_type",
            "iss_timeload",
            "iss_apple_status",
            "iss_version",
            "iss_isupdate_delete",
            "iss_loaded",
            "iss_isloading",
            "iss_update",
            "iss_isopen",
            "iss_custom_ribbon",
            "iss_date",
            "iss_date_str",
            "iss_file_size",
            "iss_number_of_page",
            "iss_author",
            "iss_inappid",
            "iss_publisher",
            "iss_price",
            "iss_regular_price",
            "iss_sale_price",
            "iss_filter_type",

            "iss_is_external",
            "iss_order_date",
            "iss_total_sale",
            "iss_type_book",
            "iss_expired_date",
            "iss_started_date",
            "iss_link_ebook",
            "iss_status_borrow",
            "iss_preview_pdf",
    };

    /**
     * Only the three flag columns, read by getBookState when the full row is not needed.
     */
    private static String[] stateColumns = new String[]{
            "iss_loaded",
            "iss_update",
            "iss_isopen"
    };

    /**
     * The first call builds the instance and opens the database; later calls return that same
     * object, so the context passed after the first call is not used.
     */
    public static synchronized BookDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new BookDataSource(context);
            instance.open();
        }
        return instance;
    }

    /**
     * Only creates the helper; the database stays unopened until open() is called.
     */
    public BookDataSource(Context context) {
        dbHelper = new BookDatabaseHelper(context);
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Like the other flag setters below, this updates rows whose iss_id equals the given text, and
     * it changes nothing without error when no row matches.
     */
    public void markLoaded(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_loaded", 1);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    public void updateLoadTime(String identifier) {
        // Minutes since the epoch, truncated to an int: 1,700,000,000,000 ms gives 1,700,000,000
        // s, then 28,333,333 minutes, which fits easily in an int.
        int timeLoaded = (int) (System.currentTimeMillis() / 1000 / 60);
        ContentValues values = new ContentValues();
        values.put("iss_timeload", timeLoaded);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    /**
     * Sets the iss_isloading flag that queryActiveBooks uses to list books that are still loading;
     * clearLoading resets it.
     */
    public void setLoading(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_isloading", 1);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    /**
     * iss_isopen is read back by the readers and getBookState through setPurchased.
     */
    public void setOpen(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_isopen", 1);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    public void clearLoading(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_isloading", 0);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    /**
     * iss_status_borrow is read back as the subtitle text, and a value of "1" places the book on
     * library tab 1 in readBooks.
     */
    public void setBorrowed(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_status_borrow", 1);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    /**
     * Resetting iss_loaded to 0 drops the book from queryLoadedBooks and from the my-books tab 1
     * filter in readBooks.
     */
    public void clearLoaded(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_loaded", 0);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    public void clearLoadTime(String identifier) {
        ContentValues values = new ContentValues();
        values.put("iss_timeload", 0);
        db.update("books", values, "iss_id=?", new String[]{identifier});
    }

    /**
     * Stores the given version and resets iss_update to 0, so readers then report
     * setDownloaded(false). A null argument is stored as the text "null" because of the string
     * concatenation.
     */
    public void markUpdated(String identifier, String version) {
        ContentValues values = new ContentValues();
        values.put("iss_update", 0);
        values.put("iss_version", "" + version);
        db.update("books", values, "iss_id=?", new String[]{"" + identifier});
    }

    /**
     * Builds one ContentValues from the Magazine getters, each mapped to a fixed column, then
     * either inserts a new row or updates the existing one. When categoryId is not -1, it also
     * adds a link row for that category.
     */
    public void insertOrUpdateBook(int categoryId, Magazine magazine) {
        Cursor cursor = null;
        // An id of 1,000,000 or more makes the lookup use the name (getDescription) instead of the
        // id. For example, 1000005 is looked up by iss_name, while 42 is looked up by iss_id.
        if (magazine.getPageCount() >= 1000000) {
            // Check by title
            cursor = db.query("books", columns, "iss_name=?", new String[]{magazine.getDescription() + ""}, null, null, null);
        } else {
            cursor = db.query("books", columns, "iss_id=?", new String[]{magazine.getPageCount() + ""}, null, null, null);
        }
        ContentValues values = new ContentValues();
        values.put("iss_id", magazine.getPageCount());
        values.put("iss_name", magazine.getDescription());
        values.put("iss_description", magazine.getRootPath());
        // Three link fields go through CommonUtils.xorEncodeBase64 with AppConstants.scrambleKey
        // before storage; readBooks reverses them with xorDecodeBase64 and the same key.
        values.put("iss_cover", CommonUtils.xorEncodeBase64(magazine.getPageUrl(), AppConstants.scrambleKey));
        values.put("iss_preview", CommonUtils.xorEncodeBase64(magazine.getBookId(), AppConstants.scrambleKey));
        System.out.println("LOG insert book " + magazine.getAuthor());
        values.put("iss_contentLink", CommonUtils.xorEncodeBase64(magazine.getAuthor(), AppConstants.scrambleKey));
        values.put("iss_orientation", magazine.getImagePath());
        values.put("iss_type", magazine.getTitle());
        // iss_version is set here for both the insert and the update, so the branches below change
        // only iss_update and iss_timeload.
        values.put("iss_version", magazine.getLanguage());
        values.put("iss_date_str", magazine.getExpiryDate());
        values.put("iss_file_size", magazine.getThumbnail());
        values.put("iss_number_of_page", magazine.getPosition());
        values.put("iss_inappid", magazine.getCoverPath());
        values.put("iss_author", magazine.getPreviewPath());
        values.put("iss_publisher", magazine.getIssueDate());
        values.put("iss_price", magazine.getPrice());
        values.put("iss_regular_price", magazine.getStatus());
        values.put("iss_sale_price", magazine.getToken());
        values.put("iss_filter_type", magazine.getFileName());
        values.put("iss_is_external", magazine.isFavorite());
        values.put("iss_total_sale", magazine.getPageWidth());
        values.put("iss_order_date", magazine.getSourcePath());
        values.put("iss_started_date", magazine.getPdfPath());
        values.put("iss_expired_date", magazine.getSummary());
        values.put("iss_type_book", magazine.getCategory());
        values.put("iss_link_ebook", magazine.getTags());
        values.put("iss_status_borrow", magazine.getSubtitle());
        values.put("iss_preview_pdf", magazine.getZipPath());
        System.out.println("Bookdatasouce.insertorupdatebook " + magazine.getDescription() + ":" + magazine.getPageWidth());
        // No matching row: a new book starts with all four status flags false.
        if (cursor.getCount() == 0) {
            values.put("iss_loaded", false);
            values.put("iss_update", false);
            values.put("iss_isopen", false);
            values.put("iss_isloading", false);
            // Large ids take their load time from getPageHeight; all other new rows start at 0.
            if (magazine.getPageCount() >= 1000000) {
                values.put("iss_timeload", magazine.getPageHeight());
            } else {
                values.put("iss_timeload", 0);
            }
            db.insert("books", null, values);
        } else {
            cursor.moveToFirst();
            // The stored loaded flag decides how iss_update is treated on a re-sync.
            Boolean isbook_downloaded = cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1;
            if (isbook_downloaded) {
                String oldVersion = cursor.getString(cursor.getColumnIndex("iss_version"));
                String newVersion = magazine.getLanguage();
                System.out.println("oldVersion " + oldVersion);
                System.out.println("newVersion " + newVersion);
                // When the stored version is null or empty, iss_update is left out of the update
                // and keeps its stored value.
                if (oldVersion != null && !oldVersion.equalsIgnoreCase("")) {
                    // When the version differs, iss_update receives the new version text itself.
                    // For example, old "1.0" and new "1.1" store "1.1", and readers then see
                    // getFloat = 1.1, which is not 0, so setDownloaded(true).
                    if (!oldVersion.equals(newVersion)) {
                        values.put("iss_update", newVersion);
                    }
                }
            } else {
                values.put("iss_version", magazine.getLanguage());
                values.put("iss_update", false);
            }
            if (magazine.getPageCount() >= 1000000) {
                values.put("iss_timeload", magazine.getPageHeight());
            }
            // The update matches on iss_id from getPageCount, even when the row was found by name
            // above.
            db.update("books", values, "iss_id=?", new String[]{magazine.getPageCount() + ""});
        }
        cursor.close();
        // A categoryId of -1 writes no link row, and deleteOrphanBooks removes any books row that
        // has no link row.
        if (categoryId != -1) {
            values = new ContentValues();
            values.put("iss_id", magazine.getPageCount());
            values.put("cat_id", categoryId);
            // A constraint failure on the link table is caught and printed, so the books row
            // written above is kept and the method returns normally.
            try {
                db.insertOrThrow("book_category_link", null, values);
            } catch (SQLiteConstraintException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes or refreshes the book without linking it to any category.
     */
    public void insertBook(Magazine magazine) {
        insertOrUpdateBook(-1, magazine);
    }


    /**
     * Maps every row of the cursor to a Magazine, keeps or drops it according to ShelfActivity's
     * static flags, and closes the cursor, which the caller hands over.
     */
    public ArrayList<Magazine> readBooks(Cursor cursor, int cat_id) {
        ArrayList<Magazine> books = new ArrayList<>();

        while (cursor.moveToNext()) {
            Magazine book = new Magazine();
            book.setPageCount(cursor.getInt(cursor.getColumnIndex("iss_id")));
            book.setDescription(cursor.getString(cursor.getColumnIndex("iss_name")));
            book.setRootPath(cursor.getString(cursor.getColumnIndex("iss_description")));
            // Reverses the scrambling applied to these three columns in insertOrUpdateBook.
            book.setPageUrl(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_cover")), AppConstants.scrambleKey));
            book.setBookId(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_preview")), AppConstants.scrambleKey));
            book.setAuthor(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConstants.scrambleKey));
            book.setImagePath(cursor.getString(cursor.getColumnIndex("iss_orientation")));
            book.setTitle(cursor.getString(cursor.getColumnIndex("iss_type")));
            // The flags are stored as 0/1 and mapped onto Magazine fields: iss_loaded to free,
            // iss_update to downloaded, iss_isopen to purchased.
            book.setFree(cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1);
            // getFloat is used because iss_update can hold either a 0/1 flag or the version text
            // stored by insertOrUpdateBook; any value other than 0 counts as true.
            book.setDownloaded(cursor.getFloat(cursor.getColumnIndex("iss_update")) != 0);
            book.setPurchased(cursor.getInt(cursor.getColumnIndex("iss_isopen")) == 1);
            book.setExpiryDate(cursor.getString(cursor.getColumnIndex("iss_date_str")));
            book.setThumbnail(cursor.getString(cursor.getColumnIndex("iss_file_size")));
            book.setPosition(cursor.getInt(cursor.getColumnIndex("iss_number_of_page")));
            book.setCoverPath(cursor.getString(cursor.getColumnIndex("iss_inappid")));
            book.setPreviewPath(cursor.getString(cursor.getColumnIndex("iss_author")));
            book.setIssueDate(cursor.getString(cursor.getColumnIndex("iss_publisher")));
            book.setPrice(cursor.getString(cursor.getColumnIndex("iss_price")));
            book.setStatus(cursor.getString(cursor.getColumnIndex("iss_regular_price")));
            book.setToken(cursor.getString(cursor.getColumnIndex("iss_sale_price")));
            book.setFileName(cursor.getString(cursor.getColumnIndex("iss_filter_type")));
            book.setFavorite(cursor.getInt(cursor.getColumnIndex("iss_is_external")) == 1);
            book.setSubtitle(cursor.getString(cursor.getColumnIndex("iss_status_borrow")));
            book.setCategory(cursor.getString(cursor.getColumnIndex("iss_type_book")));
            book.setSummary(cursor.getString(cursor.getColumnIndex("iss_expired_date")));
            book.setPdfPath(cursor.getString(cursor.getColumnIndex("iss_started_date")));
            book.setTags(cursor.getString(cursor.getColumnIndex("iss_link_ebook")));
            book.setSourcePath(cursor.getString(cursor.getColumnIndex("iss_order_date")));
            book.setZipPath(cursor.getString(cursor.getColumnIndex("iss_preview_pdf")));
            book.setLanguage(cursor.getString(cursor.getColumnIndex("iss_version")));

            // In the my-shelf view with isMyBook set, tab 0 keeps every row, tab 1 keeps only rows
            // with iss_loaded = 1, and any other tab keeps none; without isMyBook, only rows with
            // iss_is_external = 1 are kept.
            if (ShelfActivity.isMyBookShelf) {
                if (ShelfActivity.mainActivity.isMyBook) {
                    if (ShelfActivity.pendingTab == 1 && book.isFree()) {
                        books.add(book);
                    } else if (ShelfActivity.pendingTab == 0) {
                        books.add(book);
                    }
                } else {
                    if (!ShelfActivity.mainActivity.isMyBook && book.isFavorite()) {
                        books.add(book);
                    }
                }
            }
            else {

                // getSubtitle() holds iss_status_borrow: tab 0 keeps "0" (borrowed), tab 1 keeps
                // "1" (history), and other tab indexes keep nothing.
                if (ShelfActivity.isLibraryMode) {
                    if (ShelfActivity.libraryTabIndex == 0 && book.getSubtitle().equalsIgnoreCase("0")) {
                        books.add(book);
                    } else if (ShelfActivity.libraryTabIndex == 1 && book.getSubtitle().equalsIgnoreCase("1")) {
                        books.add(book);
                    }
                } else {
                    // Outside both the my-shelf and library modes every row is returned
                    // unfiltered.
                    books.add(book);
                }

            }
        }
        // The cursor is closed here, so callers must not reuse it after this call.
        cursor.close();
        return books;
    }


    /**
     * Same mapping and filtering as readBooks, except that the my-books choice comes from the
     * isMyBook argument instead of ShelfActivity.mainActivity. The argument must not be null,
     * since it is unboxed in the test.
     */
    public ArrayList<Magazine> readBooksFiltered(Cursor cursor, int cat_id, Boolean isMyBook) {
        ArrayList<Magazine> books = new ArrayList<>();

        while (cursor.moveToNext()) {
            Magazine book = new Magazine();
            book.setPageCount(cursor.getInt(cursor.getColumnIndex("iss_id")));
            book.setDescription(cursor.getString(cursor.getColumnIndex("iss_name")));
            book.setRootPath(cursor.getString(cursor.getColumnIndex("iss_description")));
            book.setPageUrl(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_cover")), AppConstants.scrambleKey));
            book.setBookId(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_preview")), AppConstants.scrambleKey));
            book.setAuthor(CommonUtils.xorDecodeBase64(cursor.getString(cursor.getColumnIndex("iss_contentLink")), AppConstants.scrambleKey));
            book.setImagePath(cursor.getString(cursor.getColumnIndex("iss_orientation")));
            book.setTitle(cursor.getString(cursor.getColumnIndex("iss_type")));
            book.setFree(cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1);
            book.setDownloaded(cursor.getFloat(cursor.getColumnIndex("iss_update")) != 0);
            book.setPurchased(cursor.getInt(cursor.getColumnIndex("iss_isopen")) == 1);
            book.setExpiryDate(cursor.getString(cursor.getColumnIndex("iss_date_str")));
            book.setThumbnail(cursor.getString(cursor.getColumnIndex("iss_file_size")));
            book.setPosition(cursor.getInt(cursor.getColumnIndex("iss_number_of_page")));
            book.setCoverPath(cursor.getString(cursor.getColumnIndex("iss_inappid")));
            book.setPreviewPath(cursor.getString(cursor.getColumnIndex("iss_author")));
            book.setIssueDate(cursor.getString(cursor.getColumnIndex("iss_publisher")));
            book.setPrice(cursor.getString(cursor.getColumnIndex("iss_price")));
            book.setStatus(cursor.getString(cursor.getColumnIndex("iss_regular_price")));
            book.setToken(cursor.getString(cursor.getColumnIndex("iss_sale_price")));
            book.setFileName(cursor.getString(cursor.getColumnIndex("iss_filter_type")));
            book.setFavorite(cursor.getInt(cursor.getColumnIndex("iss_is_external")) == 1);
            book.setSubtitle(cursor.getString(cursor.getColumnIndex("iss_status_borrow")));
            book.setCategory(cursor.getString(cursor.getColumnIndex("iss_type_book")));
            book.setSummary(cursor.getString(cursor.getColumnIndex("iss_expired_date")));
            book.setPdfPath(cursor.getString(cursor.getColumnIndex("iss_started_date")));
            book.setTags(cursor.getString(cursor.getColumnIndex("iss_link_ebook")));
            book.setSourcePath(cursor.getString(cursor.getColumnIndex("iss_order_date")));
            book.setZipPath(cursor.getString(cursor.getColumnIndex("iss_preview_pdf")));
            book.setLanguage(cursor.getString(cursor.getColumnIndex("iss_version")));

            if (ShelfActivity.isMyBookShelf) {
                if (isMyBook) {
                    if (ShelfActivity.pendingTab == 1 && book.isFree()) {
                        books.add(book);
                    } else if (ShelfActivity.pendingTab == 0) {
                        books.add(book);
                    }
                } else {
                    if (!isMyBook && book.isFavorite()) {
                        books.add(book);
                    }
                }
            }
            else {

                if (ShelfActivity.isLibraryMode) {
                    if (ShelfActivity.libraryTabIndex == 0 && book.getSubtitle().equalsIgnoreCase("0")) {
                        books.add(book);
                    } else if (ShelfActivity.libraryTabIndex == 1 && book.getSubtitle().equalsIgnoreCase("1")) {
                        books.add(book);
                    }
                } else {
                    books.add(book);
                }

            }
        }
        cursor.close();
        return books;
    }

    /**
     * Removes every books row whose iss_id no longer appears in the link table. This includes
     * books written through insertBook with no category.
     */
    public void deleteOrphanBooks() {
        db.execSQL("DELETE FROM books WHERE iss_id NOT IN (SELECT DISTINCT iss_id FROM book_category_link);");
    }

    /**
     * Removes all category links but no books rows; calling deleteOrphanBooks afterwards would
     * clear the now-unlinked books.
     */
    public int deleteAllCategoryLinks() {
        return db.delete("book_category_link", null, null);
    }

    /**
     * Removes only the books row; any link rows for that id stay behind.
     */
    public void deleteBook(int identifier) {
        db.delete("books", "iss_id=?", new String[]{"" + identifier});
    }

    /**
     * Matches on the exact iss_name text, so every row sharing that name is deleted.
     */
    public void deleteBookByName(String name) {
        db.delete("books", "iss_name=?", new String[]{"" + name});
    }

    /**
     * Unlinks every book from the category, then sweeps away books left with no category at all;
     * books still linked elsewhere survive.
     */
    public void deleteCategoryLinks(int categoryId) {
        db.delete("book_category_link", "cat_id=?", new String[]{"" + categoryId});
        deleteOrphanBooks();
    }

    /**
     * The keepers argument is a comma list of ids, optionally single-quoted, parsed by splitIds
     * into bind arguments.
     */
    public void deleteBooksNotIn(int categoryId, String keepers) {
        // Find the book ids to unlink from this category (external books are kept)
        String[] keeperIds = splitIds(keepers);
        // One "?" per keeper id fills the NOT IN list. For example, "'12','15'" gives "?,?" bound
        // to 12 and 15. An empty keepers string gives "NOT IN ()", which SQLite treats as true, so
        // every non-external link in the category is removed. The int categoryId can only add
        // digits to the SQL.
        String sql = "DELETE FROM book_category_link WHERE book_category_link.iss_id IN ( SELECT b.iss_id FROM books b INNER JOIN book_category_link bc ON bc.iss_id = b.iss_id WHERE bc.iss_id NOT IN ("
                + placeholders(keeperIds.length) + ") AND bc.cat_id = " + categoryId + " AND b.iss_is_external != 1)";

        System.out.println("bookdatasouce.deleteBookNotIn  " + sql);
        // The keeper ids are bound rather than spliced into the SQL text, so quotes inside them
        // cannot change the statement.
        db.execSQL(sql, keeperIds);

        // Finally delete orphan books
        deleteOrphanBooks();
    }

    /**
     * Filter type 11 matches neither special case in queryBooks, so no price condition is added.
     */
    public ArrayList<Magazine> searchBooks(String term, String col, String dir) {
        return queryBooks(term, null, col, dir, 11);
    }

    public ArrayList<Magazine> searchBooksInCategories(String term, ArrayList<String> categories, String col, String dir) {
        return queryBooks(term, categories, col, dir, 11);
    }

    /**
     * Builds a parenthesized LIKE condition: one column per categories entry, joined by OR, or
     * iss_name alone when categories is null. For example, ["iss_name","iss_author"] with the term
     * it's gives "(books.iss_name LIKE '%it''s%' OR books.iss_author LIKE '%it''s%')". The
     * characters % and _ in the term are not escaped, so they still act as wildcards.
     */
    public String buildSearchClause(ArrayList<String> categories, String term) {
        // Double single quotes so the term cannot break out of the LIKE literal
        String safeTerm = term == null ? null : term.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    // requireColumn throws IllegalArgumentException for a name that is not in
                    // columns, so only whitelisted names are placed into the SQL.
                    sb.append("books." + requireColumn(categories.get(i)) + " LIKE '%" + safeTerm + "%'");
                } else {
                    sb.append(" OR books." + requireColumn(categories.get(i)) + " LIKE '%" + safeTerm + "%'");
                }

            }
        } else {
            System.out.println("LOG books.iss_name LIKE '%" + safeTerm + "%'");
            sb.append("books.iss_name LIKE '%" + safeTerm + "%'");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Wraps the search clause, excludes rows whose iss_type is 'grouped', then applies the price
     * filter: 12 keeps rows with iss_sale_price equal to 0, 13 keeps the rest, and any other value
     * keeps everything.
     */
    public ArrayList<Magazine> queryBooks(String term, ArrayList<String> categories, String col, String dir, int filterType) {
        String searchTerm = term == null ? "" : term;
        String column = orderColumn(col);
        String direction = orderDirection(dir);
        String clause = buildSearchClause(categories, searchTerm);

        StringBuilder sb = new StringBuilder();
        sb.append("(" + clause + ")");


        sb.append("AND (iss_type!='grouped')");

        switch (filterType) {
            case 12:
                sb.append(" AND iss_sale_price = 0");
                break;
            case 13:
                sb.append(" AND iss_sale_price != 0");
                break;
        }
        // Sort column and direction have already passed orderColumn and orderDirection, so only
        // whitelisted text reaches ORDER BY.
        Cursor cursor = db.query("books", columns, sb.toString(), null, null, null, column + " " + direction);


        return readBooks(cursor, 0);
    }


    public ArrayList<Magazine> searchLoadedBooks(String term, String col, String dir) {
        return queryLoadedBooks(term, null, col, dir);
    }

    /**
     * Returns only rows with iss_loaded = 1 that also match the search clause, filtered again by
     * readBooks.
     */
    public ArrayList<Magazine> queryLoadedBooks(String term, ArrayList<String> categories, String col, String dir) {
        String column = orderColumn(col);
        String direction = orderDirection(dir);
        String searchTerm = term == null ? "" : term;
        String clause = buildSearchClause(categories, searchTerm);
        StringBuilder sb = new StringBuilder();
        sb.append("iss_loaded=1");
        sb.append(" AND " + clause);

        Cursor cursor = db.query("books", columns, sb.toString(), null, null, null, column + " " + direction);
        return readBooks(cursor, 0);
    }

    public ArrayList<Magazine> searchActiveBooks(String term, String col, String dir) {
        return queryActiveBooks(term, null, col, dir);
    }

    /**
     * Three branches joined by OR: loaded, currently loading, or external. Since AND binds tighter
     * than OR, each branch has its own copy of the search clause.
     */
    public ArrayList<Magazine> queryActiveBooks(String term, ArrayList<String> categories, String col, String dir) {
        String column = orderColumn(col);
        String direction = orderDirection(dir);
        String searchTerm = term == null ? "" : term;
        String clause = buildSearchClause(categories, searchTerm);
        StringBuilder sb = new StringBuilder();
        sb.append("iss_loaded=1");
        sb.append(" AND " + clause);
        sb.append(" OR iss_isloading= 1");
        sb.append(" AND " + clause);

        sb.append(" OR iss_is_external= 1");
        sb.append(" AND " + clause);
        Cursor cursor = db.query("books", columns, sb.toString(), null, null, null, column + " " + direction);
        return readBooks(cursor, 0);
    }

    /**
     * Filter type 12 keeps rows whose iss_sale_price is 0.
     */
    public ArrayList<Magazine> queryFreeBooks(String terms, ArrayList<String> categories, String col, String dir) {
        return queryBooks(terms, categories, col, dir, 12);
    }

    /**
     * Filter type 13 keeps rows whose iss_sale_price is not 0.
     */
    public ArrayList<Magazine> queryPaidBooks(String terms, ArrayList<String> categories, String col, String dir) {
        return queryBooks(terms, categories, col, dir, 13);
    }

    /**
     * Returns an open cursor over the full column list; the caller must close it.
     */
    public Cursor getBookCursor(String identifier) {
        Cursor cursor = db.query("books", columns, "iss_id=?", new String[]{identifier}, null, null, null);
        return cursor;
    }

    /**
     * Lists ids linked to the category that are not in keepers, which is parsed with the same
     * comma and quote rules as deleteBooksNotIn; no rows are changed.
     */
    public List<String> getBookIdsInCategory(int identifier, String keepers) {
        String[] keeperIds = splitIds(keepers);
        String query = "SELECT books.iss_id FROM books" +
                " INNER JOIN book_category_link ON books.iss_id=book_category_link.iss_id" +
                " WHERE book_category_link.cat_id=" + identifier +
                " AND books.iss_id NOT IN" + " (" + placeholders(keeperIds.length) + ")";

        Cursor cursor = db.rawQuery(query, keeperIds);
        List<String> result = new LinkedList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("iss_id")));
        }
        cursor.close();
        return result;
    }

    public ArrayList<Magazine> queryFreeCategoryBooks(int cat, String term, ArrayList<String> categories, String col, String dir) {
        return queryCategoryBooks(cat, term, categories, col, dir, 12);
    }

    public ArrayList<Magazine> queryPaidCategoryBooks(int cat, String term, ArrayList<String> categories, String col, String dir) {
        return queryCategoryBooks(cat, term, categories, col, dir, 13);
    }

    /**
     * Joins books with their category links and selects by filter type. Rows whose iss_filter_type
     * is 'paid', 'free' or 'all', or rows marked external, are included by their own OR branches
     * without needing to match the search term.
     */
    public ArrayList<Magazine> queryCategoryBooks(int cat, String term, ArrayList<String> categories, String col, String dir, int filterType) {
        String searchTerm = term == null ? "" : term;
        String column = orderColumn(col);
        String direction = orderDirection(dir);
        String clause = buildSearchClause(categories, searchTerm);
        StringBuilder sb = new StringBuilder();
        switch (filterType) {
            case 13:


                // Paid: rows that match the search with a non-zero sale price, plus rows tagged
                // 'paid' or 'all'.
                sb.append("((book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" AND (iss_sale_price != 0))");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='paid')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='all')");
                break;
            case 12:


                // Free: rows that match the search with a zero sale price and a type other than
                // 'book', plus rows tagged 'free' or 'all', plus external rows.
                sb.append("((book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" AND (iss_sale_price = 0) AND (iss_type != 'book' ))");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='free')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='all')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_is_external='1')");
                break;

            default:


                // Default, used by filter type 11: rows that match the search, plus every external
                // row in the category.
                sb.append("(book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_is_external= 1)");
                break;
        }
        // Sale price is sorted as a number
        String sortColumn = column.equals("iss_sale_price") ? " CAST(books." + column + " AS SIGNED) " :
                "books." + column;


        // Results are grouped by iss_type first, and the chosen sort applies within each type.
        String query = "SELECT " + buildColumnList() + " FROM books" +
                " INNER JOIN book_category_link ON book_category_link.iss_id=books.iss_id" +
                " WHERE " + sb.toString() +
                "  ORDER BY books.iss_type ASC, " + sortColumn + " " + direction;

        System.out.println("LOG SQL " + query);
        Cursor cursor = db.rawQuery(query, null);

        // readBooks still filters these rows by the ShelfActivity flags and closes the cursor.
        return readBooks(cursor, cat);
    }


    /**
     * Builds the same SQL as queryCategoryBooks, but reads through readBooksFiltered so that the
     * my-books choice comes from isMyBook.
     */
    public ArrayList<Magazine> queryCategoryBooksFiltered(int cat, String term, ArrayList<String> categories, String col, String dir, int filterType, Boolean isMyBook) {
        String searchTerm = term == null ? "" : term;
        String column = orderColumn(col);
        String direction = orderDirection(dir);
        String clause = buildSearchClause(categories, searchTerm);
        StringBuilder sb = new StringBuilder();
        switch (filterType) {
            case 13:


                sb.append("((book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" AND (iss_sale_price != 0))");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='paid')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='all')");
                break;
            case 12:


                sb.append("((book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" AND (iss_sale_price = 0) AND (iss_type != 'book' ))");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='free')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_filter_type='all')");
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_is_external='1')");
                break;

            default:


                sb.append("(book_category_link.cat_id=" + cat + ") AND " + clause);
                sb.append(" OR (book_category_link.cat_id=" + cat + " AND iss_is_external= 1)");
                break;
        }
        // Sale price is sorted as a number
        String sortColumn = column.equals("iss_sale_price") ? " CAST(books." + column + " AS SIGNED) " :
                "books." + column;


        String query = "SELECT " + buildColumnList() + " FROM books" +
                " INNER JOIN book_category_link ON book_category_link.iss_id=books.iss_id" +
                " WHERE " + sb.toString() +
                "  ORDER BY books.iss_type ASC, " + sortColumn + " " + direction;

        System.out.println("LOG SQL " + query);

        Cursor cursor = db.rawQuery(query, null);
        return readBooksFiltered(cursor, cat, isMyBook);
    }


    /**
     * Filter type 11 takes the default branch: search matches plus external books in the category.
     */
    public ArrayList<Magazine> searchCategoryBooks(int cat, String term, ArrayList<String> categories, String col, String dir, Boolean aBoolean) {
        return queryCategoryBooksFiltered(cat, term, categories, col, dir, 11, aBoolean);
    }

    /**
     * Exact, case-sensitive match against columns.
     */
    private static boolean isKnownColumn(String name) {
        for (String column : columns) {
            if (column.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String requireColumn(String name) {
        if (!isKnownColumn(name)) {
            throw new IllegalArgumentException("Unknown column: " + name);
        }
        return name;
    }

    /**
     * A null or unlisted name falls back to iss_id, so only whitelisted names reach ORDER BY; a
     * list such as "iss_timeload DESC ,iss_order_date" passes when each of its columns is listed.
     */
    private static String orderColumn(String col) {
        // Each comma part is trimmed and loses one trailing upper-case ASC or DESC before the
        // check. For example, "iss_timeload DESC ,iss_order_date" passes and, with direction DESC
        // added after it, sorts by iss_timeload DESC and then iss_order_date DESC. A null name
        // becomes "", which fails and falls back to iss_id.
        for (String part : col == null ? new String[]{""} : col.split(",")) {
            if (!isKnownColumn(part.trim().replaceAll("\\s+(ASC|DESC)$", ""))) {
                return "iss_id";
            }
        }
        return col;
    }

    /**
     * Anything other than "asc" in any letter case, including null, sorts descending.
     */
    private static String orderDirection(String dir) {
        return "ASC".equalsIgnoreCase(dir) ? "ASC" : "DESC";
    }

    /**
     * Splits on commas, trims each part, strips one pair of surrounding single quotes and drops
     * empty parts. For example, "'a', ,b" gives ["a","b"], and "''" becomes "" and is dropped. A
     * null argument gives an empty array.
     */
    private static String[] splitIds(String keepers) {
        List<String> ids = new ArrayList<>();
        if (keepers != null) {
            for (String part : keepers.split(",")) {
                String id = part.trim();
                if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                    id = id.substring(1, id.length() - 1);
                }
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * A count of 0 gives an empty string; 3 gives "?,?,?".
     */
    private static String placeholders(int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append("?");
        }
        return result.toString();
    }

    /**
     * Qualifies every column with "books." because the category queries join a second table; the
     * trailing comma is removed, which relies on columns never being empty.
     */
    private String buildColumnList() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            result.append("books").append(".").append(columns[i]).append(",");
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    /**
     * Returns the iss_contentLink values exactly as stored, without the xorDecodeBase64 step that
     * readBooks applies.
     */
    public List<String> getContentLinksInCategory(int identifier) {
        String query = "SELECT iss_contentLink FROM books" +
                " INNER JOIN book_category_link ON book_category_link.iss_id=books.iss_id" +
                " WHERE book_category_link.cat_id=" + identifier;

        Cursor cursor = db.rawQuery(query, null);
        List<String> result = new LinkedList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("iss_contentLink")));
        }
        cursor.close();
        return result;
    }


    /**
     * Reads only the three flags; when no row matches, all three are false, and the other Magazine
     * fields are left at their defaults.
     */
    public Magazine getBookState(String identifier) {
        Cursor cursor = db.query("books", stateColumns, "iss_id=?", new String[]{identifier}, null, null, null);
        Magazine book = new Magazine();
        book.getDescription();
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            book.setFree(cursor.getInt(cursor.getColumnIndex("iss_loaded")) == 1);
            book.setDownloaded(cursor.getFloat(cursor.getColumnIndex("iss_update")) != 0);
            book.setPurchased(cursor.getInt(cursor.getColumnIndex("iss_isopen")) == 1);
        } else {
            book.setFree(false);
            book.setDownloaded(false);
            book.setPurchased(false);
        }
        cursor.close();
        return book;
    }

    /**
     * Returns the raw iss_update text, which is a 0/1 flag or the version text written by
     * insertOrUpdateBook, or null when no row matches.
     */
    public String getUpdateValue(String bookId) {
        Cursor cursor = db.query("books", new String[]{"iss_update"}, "iss_id=?", new String[]{bookId}, null, null, null);
        String result = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex("iss_update"));
        }
        cursor.close();
        return result;
    }
}
