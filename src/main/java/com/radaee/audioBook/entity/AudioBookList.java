/*
 * Holds one audio book as Gson reads or writes it: its title, cover and description strings, plus
 * an ordered list of ListAudio pages that each carry their own AudioData entries.
 */
package com.radaee.audioBook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioBookList {
    @SerializedName("title_book")
    private String title_book;

    @SerializedName("cover")
    private String cover;

    @SerializedName("description")
    private String description;

    /**
     * Filled from the JSON key pages, but the Java accessors call it ListPages and the constructor
     * takes it as listAudioBook.
     */
    @SerializedName("pages")
    private List<ListAudio> pages;

    public AudioBookList(String title_book, String cover, String description, List<ListAudio> listAudioBook) {
        this.title_book = title_book;
        this.cover = cover;
        this.description = description;
        this.pages = listAudioBook;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public List<ListAudio> getListPages() {
        return pages;
    }

    public String getTitle_book() {
        return title_book;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListPages(List<ListAudio> pages) {
        this.pages = pages;
    }

    public void setTitle_book(String title_book) {
        this.title_book = title_book;
    }
}
