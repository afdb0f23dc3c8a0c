/*
 * ORMLite entity for the "book" table. It holds the catalogue, pricing, file and state columns of
 * one book. A book can point to a master book through a nullable foreign key, and it exposes a
 * lazily loaded collection of related books.
 */
package com.jalrenia.thaipbs.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "book")
public class Book {

    /**
     * With id = true the primary key is taken from this field as set by the code, not generated by
     * the database.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String inappId;

    @DatabaseField
    private String description;

    @DatabaseField
    private String cover;

    @DatabaseField
    private String author;

    @DatabaseField
    private String publisher;

    @DatabaseField
    private String publishDate;

    @DatabaseField
    private String previewImages;

    @DatabaseField
    private String contentLink;

    @DatabaseField
    private String regularPrice;

    @DatabaseField
    private String salePrice;

    @DatabaseField
    private int pageCount;

    @DatabaseField
    private String orientation;

    @DatabaseField
    private int price;

    @DatabaseField
    private boolean isUpdate;

    @DatabaseField
    private String fileSize;

    @DatabaseField
    private String version;

    @DatabaseField
    private boolean isOpen;

    @DatabaseField
    private boolean isLoaded;

    @DatabaseField
    private String name;

    /**
     * As a foreign field only the referenced book's id is stored in this row. Since auto-refresh
     * is not enabled, a loaded bookMaster carries just that id until it is refreshed.
     */
    @DatabaseField(canBeNull = true, foreign = true)
    private Book bookMaster;

    /**
     * With eager = false, ORMLite queries the related rows only when the collection is iterated,
     * not when the book is loaded.
     */
    @ForeignCollectionField(eager = false)
    ForeignCollection<Book> orders;

    @DatabaseField
    private int timeload;
}
