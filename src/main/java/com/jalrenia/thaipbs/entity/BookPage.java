/*
 * Gson model of one page of a book: a cover image reference and the audio items that belong to the
 * page, the link between BookDetail and AudioTrack.
 */
package com.jalrenia.thaipbs.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookPage {
    @SerializedName("cover_page")
    private String coverPage;
    /**
     * The JSON key "audio" fills this list. It is null when the key is missing.
     */
    @SerializedName("audio")
    private List<AudioTrack> audio;

    public BookPage(String name, String coverPage, List<AudioTrack> audio) {
        this.coverPage = coverPage;
        this.audio = audio;
    }

    public List<AudioTrack> getAudio() {
        return audio;
    }

    public String getCoverPage() {
        return coverPage;
    }

    public void setCoverPage(String coverPage) {
        this.coverPage = coverPage;
    }
}
