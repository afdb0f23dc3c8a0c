/*
 * Reads and writes the categories table through one writable SQLiteDatabase that getInstance opens
 * once and all methods then share. Rows with cat_iscustom = 1 are left out of every read and
 * spared by the delete. saveCategory upserts by cat_id: it looks the row up, then inserts or
 * updates. Callers pass sets of ids as one comma-separated string, which is split into bound
 * arguments rather than pasted into the SQL.
 */
package com.jalrenia.thaipbs.superclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryDao {
    /**
     * readCategories looks columns up by name, so their order here is free, but each column it
     * reads must stay listed.
     */
    private static String[] columns = new String[]{
            "_id", "cat_id", "cat_name", "cat_description", "cat_image", "cat_books_num"
    };

    private BookDatabaseHelper dbHelper;

    /**
     * Null until openDatabase runs, and only getCategories checks whether it is still open.
     */
    private SQLiteDatabase database;

    /**
     * Does not open the database, so an instance made here needs openDatabase before any query.
     */
    public CategoryDao(Context context) {
        dbHelper = new BookDatabaseHelper(context);
    }

    private static CategoryDao instance;

    /**
     * Only the first call creates and opens the instance, and later calls return it and ignore
     * their context.
     */
    public static CategoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryDao(context);
            instance.openDatabase();
        }
        return instance;
    }

    /**
     * Reads from the cursor's current position to its end and leaves closing the cursor to the
     * caller.
     */
    public ArrayList<Category> readCategories(Cursor cursor) {
        ArrayList<Category> list = new ArrayList<Category>();

        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex("cat_id")));
            category.setName(cursor.getString(cursor.getColumnIndex("cat_name")));
            category.setDescription(cursor.getString(cursor.getColumnIndex("cat_description")));
            category.setImage(cursor.getString(cursor.getColumnIndex("cat_image")));
            category.setBooksNum(cursor.getInt(cursor.getColumnIndex("cat_books_num")));

            list.add(category);
        }

        return list;
    }

    /**
     * For "3, 5" this deletes with "cat_id NOT IN (?,?) AND cat_iscustom != ?" and args
     * {"3","5","1"}, removing every other non-custom category.
     */
    public void deleteCategoriesExcept(String catIDs) {
        String[] args = categoryIdArgs(catIDs);
        database.delete("categories", "cat_id NOT IN (" + placeholders(args.length - 1) + ")"
                + " AND cat_iscustom != ?", args);
    }

    /**
     * Trims each id and appends "1" as the value for the trailing cat_iscustom test, so the array
     * is one longer than the id count. An empty string still splits into one empty id.
     */
    private static String[] categoryIdArgs(String catIDs) {
        String[] ids = catIDs.split(",");
        String[] args = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            args[i] = ids[i].trim();
        }
        args[ids.length] = "1";
        return args;
    }

    /**
     * Builds count comma-joined markers, so 3 gives "?,?,?". The callers pass the id count, which
     * split makes at least 1.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Reopens the database if it was closed, then returns the non-custom categories sorted by
     * name.
     */
    public ArrayList<Category> getCategories() {
        if (!database.isOpen()) {
            openDatabase();
        }
        Cursor cursor = database.query("categories", columns, "cat_iscustom!=?",
                new String[]{"1"}, null, null, "cat_name ASC");
        ArrayList<Category> categories = readCategories(cursor);
        cursor.close();

        return categories;
    }

    /**
     * The rows are unsorted, and the open cursor belongs to the caller, who must close it.
     */
    public Cursor queryCategories() {
        Cursor cursor = database.query("categories", columns, "cat_iscustom!=?",
                new String[]{"1"}, null, null, null);

        return cursor;
    }

    public List<Integer> getCategoryIdsExcept(String catIDs) {
        String[] args = categoryIdArgs(catIDs);
        Cursor cursor = database.query("categories",
                new String[]{"cat_id"}, "cat_id NOT IN ("
                        + placeholders(args.length - 1) + ")" + " AND cat_iscustom != ?", args,
                null, null, null);

        List<Integer> list = new LinkedList<Integer>();
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("cat_id")));
        }
        cursor.close();

        return list;
    }

    /**
     * Returns "" when no row has this id, else the first matching name.
     */
    public String getCategoryName(String id) {
        Cursor cursor = database.query("categories",
                new String[]{"cat_name"}, "cat_id=?", new String[]{id},
                null, null, null);

        String name = "";
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            name = cursor.getString(cursor.getColumnIndex("cat_name"));
        }
        cursor.close();
        return name;
    }

    /**
     * The lookup only decides between insert and update, and cat_iscustom is always written false.
     */
    public void saveCategory(Category category) {
        Cursor cursor = database.query("categories", columns, "cat_id=?",
                new String[]{category.getId() + ""}, null, null, null);

        ContentValues values = new ContentValues();
        values.put("cat_id", category.getId());
        values.put("cat_name", category.getName());
        values.put("cat_description", category.getDescription());
        values.put("cat_image", category.getImage());
        values.put("cat_books_num", category.getBooksNum());
        values.put("cat_iscustom", false);

        if (cursor.getCount() == 0) {
            database.insert("categories", null, values);
        } else {
            database.update("categories", values, "cat_id=?",
                    new String[]{category.getId() + ""});
        }
        cursor.close();
    }

    /**
     * getWritableDatabase supplies the connection, which replaces whatever database held before.
     */
    public void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

}
