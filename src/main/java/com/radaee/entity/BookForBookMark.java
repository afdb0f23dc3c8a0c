/*
 * ORMLite row that groups a book's bookmarks under a generated ID and a book name. Each Bookmark
 * row points back here through its foreign column, and ORMLite fills the bookmarks collection
 * lazily, sorted by page number. getListPageno turns that collection into a table keyed by page
 * number, so a page can be checked with one containsKey call.
 */
package com.radaee.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Hashtable;

@DatabaseTable(tableName = "BookForBookmark")
public class BookForBookMark {

    public static final String FORIEIGN_BOOKMARK = "bookmarks";
    public static final String BOOK_NAME = "BOOK_NAME";
    public static final String ID = "ID";

    @DatabaseField(columnName = ID, generatedId = true)
    private Integer id;
    /**
     * This is the only field marked uniqueCombo, so the unique constraint covers the book name
     * alone.
     */
    @DatabaseField(columnName = BOOK_NAME, uniqueCombo = true)
    private String bookName;

    /**
     * The collection is lazy, so iterating it queries the Bookmark table. It is set only on
     * objects loaded through a DAO and stays null on objects built with new.
     */
    @ForeignCollectionField(eager = false, orderAscending = true, orderColumnName = Bookmark.PAGE_NO)
    ForeignCollection<Bookmark> bookmarks;

    public String getBookName() {
        return bookName;
    }

    public ForeignCollection<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Key and value are both the decimal page number, so a page bookmarked twice gives one entry,
     * for example page 7 maps "7" to "7". Each call iterates the lazy collection again.
     */
    public Hashtable<String, String> getListPageno() {
        Hashtable<String, String> listPageno = new Hashtable<String, String>();

        for (Bookmark bookmark : bookmarks) {
            listPageno.put(String.valueOf(bookmark.getPageno()), String.valueOf(bookmark.getPageno()));
        }
        return listPageno;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookmarks(ForeignCollection<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BookForBookMark() {
    }

    public BookForBookMark(String bookName) {
        this.bookName = bookName;
    }
}
