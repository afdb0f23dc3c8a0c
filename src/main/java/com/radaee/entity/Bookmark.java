/*
 * ORMLite row for one bookmarked page. It holds the page number, an image of the page stored as
 * raw bytes, and a required link to its BookForBookMark, whose foreign collection orders these
 * rows by PAGENO.
 */
package com.radaee.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Bookmark")
public class Bookmark {
    public static final String BOOK_MARK = "Bookmark";
    public static final String BOOK_FOR_BOOKMARK_ID = "BOOK_FOR_BOOKMARK_ID";
    public static final String BIT_MAP_FIELD = "BITMAP_PAGE";
    public static final String RE_ORDER = "RE_ORDER";
    public static final String PAGE_NO = "PAGENO";

    /**
     * The owner's ID is stored in BOOK_FOR_BOOKMARK_ID. foreignAutoRefresh loads the whole owner
     * row whenever a bookmark is queried, and canBeNull false rejects a bookmark saved without an
     * owner.
     */
    @DatabaseField(columnName = BOOK_FOR_BOOKMARK_ID, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private BookForBookMark bookForBookmark;

    @DatabaseField(columnName = PAGE_NO)
    private int pageno;

    @DatabaseField(columnName = BIT_MAP_FIELD, dataType = DataType.BYTE_ARRAY)
    private byte[] bitmapPage;

    @DatabaseField(columnName = "ID", generatedId = true)
    private Integer id;

    public byte[] getBitmapPage() {
        return bitmapPage;
    }

    public BookForBookMark getBookForBookmark() {
        return bookForBookmark;
    }

    /**
     * The Integer ID is unboxed here, so it must already be set, which happens once the row is
     * created.
     */
    public int getId() {
        return id;
    }

    public int getPageno() {
        return pageno;
    }

    public void setBitmapPage(byte[] bitmapPage) {
        this.bitmapPage = bitmapPage;
    }

    public void setBookForBookmark(BookForBookMark bookForBookmark) {
        this.bookForBookmark = bookForBookmark;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public Bookmark() {
    }

    /**
     * This leaves the owner unset, so setBookForBookmark has to be called before the row is saved.
     */
    public Bookmark(int PAGENO, byte[] bitmapPage) {
        super();
        this.pageno = PAGENO;
        this.bitmapPage = bitmapPage;
    }
}
