/*
 * Plain mutable record of one category, which CategoryDao fills field by field from a cursor and
 * saves back, and which CategoryAdapter shows. id and booksNum stay 0 and the strings stay null
 * until set.
 */
package com.jalrenia.thaipbs.superclass;

public class Category {
    private int id;
    private String name;
    private String description;
    private int booksNum;
    /**
     * CategoryAdapter downloads from this URL, and its last path segment becomes the name of the
     * cached file.
     */
    private String image;

    public String getDescription() {
        return this.description;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public int getBooksNum() {
        return this.booksNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBooksNum(int booksNum) {
        this.booksNum = booksNum;
    }
}
