/*
 * ORMLite entity for the "Category" table, keyed by an id set by the code.
 */
package com.jalrenia.thaipbs.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Category")
public class Category {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private String image;

    @DatabaseField
    private int numberOfBooks;

    @DatabaseField
    private String subCategories;
}
