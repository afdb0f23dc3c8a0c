/*
 * Gson-mapped resume point made of a chapter number and a progress time, stored under the keys
 * "chapter_num" and "bookmark_time". @Keep on the class and its fields preserves the names, so
 * reflection-based mapping still finds them after code shrinking.
 */
package com.radaee.audioBook.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ContinueAudio {
    @SerializedName("chapter_num")
    @Keep
    private int chapter_num;

    /**
     * The JSON key differs from the Java field name, and renaming the key would stop matching JSON
     * already written with it.
     */
    @SerializedName("bookmark_time")
    @Keep
    private int bookmark_time_progress;

    public ContinueAudio(int chapter_num, int bookmark_time_progress) {
        this.chapter_num = chapter_num;
        this.bookmark_time_progress = bookmark_time_progress;
    }

    public int getBookmark_time_progress() {
        return bookmark_time_progress;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public void setBookmark_time_progress(int bookmark_time_progress) {
        this.bookmark_time_progress = bookmark_time_progress;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }
}
