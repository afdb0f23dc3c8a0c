/*
 * Groups one page's AudioData clips with its page_no and cover_page strings, and each field's Gson
 * key matches its Java name.
 */
package com.radaee.audioBook.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListAudio {

    /**
     * Kept as a string, so comparing two values compares text, for example "10" sorts before "9".
     */
    @SerializedName("page_no")
    private String page_no;

    @SerializedName("cover_page")
    private String cover_page;

    @SerializedName("audio")
    private List<AudioData> audio;

    public ListAudio(String page_no, String cover_page, List<AudioData> audio) {
        this.page_no = page_no;
        this.cover_page = cover_page;
        this.audio = audio;
    }

    /**
     * Returns the stored list itself, so changes made to it show up in this object.
     */
    public List<AudioData> getAudio() {
        return audio;
    }

    public String getCover_page() {
        return cover_page;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setAudio(List<AudioData> audio) {
        this.audio = audio;
    }

    public void setCover_page(String cover_page) {
        this.cover_page = cover_page;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }
}
