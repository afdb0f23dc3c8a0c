/*
 * ORMLite row for the newsletter table, keyed by a string ID that the caller supplies, and holding
 * a creation date, a skip flag and a book name.
 */
package com.radaee.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "newsletter")
public class BookNewsletter {
    /**
     * Because id = true rather than generatedId, ORMLite does not create this value, and it must
     * be set before the row is created.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private Date createDate;

    @DatabaseField
    private Boolean skip;

    @DatabaseField
    private String bookName;

    public String getBookName() {
        return bookName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public Boolean getSkip() {
        return skip;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }
}
