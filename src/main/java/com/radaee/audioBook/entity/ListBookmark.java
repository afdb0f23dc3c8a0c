/*
 * One saved bookmark, made of the track title, a chapter number and a progress time.
 * ListBookmarkAudioAdapter writes lists of these under "bookmark_audio". It matches title_book
 * against page audio titles, ignoring case, and formats bookmark_time_progress as minutes and
 * seconds of milliseconds.
 */
package com.radaee.audioBook.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ListBookmark {

    /**
     * The adapter uses this title as the lookup key, so it must equal a page's first audio title,
     * ignoring case, for a tap to find the chapter.
     */
    @SerializedName("title_book")
    @Keep
    private String title_book;

    @SerializedName("chapter_num")
    @Keep
    private int chapter_num;

    /**
     * Keeps the same "bookmark_time" key as ContinueAudio, so both types read and write the time
     * under one name.
     */
    @SerializedName("bookmark_time")
    @Keep
    private int bookmark_time_progress;

    public ListBookmark(String title_book, int chapter_num, int bookmark_time_progress) {
        this.title_book = title_book;
        this.chapter_num = chapter_num;
        this.bookmark_time_progress = bookmark_time_progress;
    }

    public int getBookmark_time_progress() {
        return bookmark_time_progress;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public String getTitle_book() {
        return title_book;
    }

    public void setBookmark_time_progress(int bookmark_time_progress) {
        this.bookmark_time_progress = bookmark_time_progress;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public void setTitle_book(String title_book) {
        this.title_book = title_book;
    }
}
