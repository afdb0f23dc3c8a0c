/*
 * Gson model of a book's content: title, description, cover, a cover download flag and its pages.
 * Only the cover and its download flag can change after construction, for a caller that updates
 * the cover reference once it has been downloaded.
 */
package com.jalrenia.thaipbs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookDetail {
    /**
     * The JSON key "title_book" fills this field.
     */
    @SerializedName("title_book")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("cover")
    private String cover;
    /**
     * Unlike the other keys, this JSON key is camel case, so it must match "statusDownloadCover"
     * exactly.
     */
    @SerializedName("statusDownloadCover")
    private Boolean statusDownloadCover;
    @SerializedName("pages")
    private List<BookPage> pages;

    /**
     * The parameter order differs from the field order: title, cover, cover flag, description,
     * then pages.
     */
    public BookDetail(String title, String cover, Boolean statusDownloadCover, String description, List<BookPage> pages) {
        this.title = title;
        this.cover = cover;
        this.description = description;
        this.pages = pages;
        this.statusDownloadCover = statusDownloadCover;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public List<BookPage> getPages() {
        return pages;
    }

    public Boolean getStatusDownloadCover() {
        return statusDownloadCover;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setStatusDownloadCover(Boolean statusDownloadCover) {
        this.statusDownloadCover = statusDownloadCover;
    }
}
