/*
 * Gson model of one audio item on a book page: the file reference, its title and original name, a
 * timestamp, and a download flag. Only the file and the download flag can change after
 * construction, which lets a caller point the item at another file and mark it downloaded.
 */
package com.jalrenia.thaipbs.entity;

import com.google.gson.annotations.SerializedName;

public class AudioTrack {
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("file")
    private String file;
    @SerializedName("original_name")
    private String originalName;
    /**
     * A boxed Boolean, so it is null when the JSON has no "status_download" key.
     */
    @SerializedName("status_download")
    private Boolean statusDownload;
    @SerializedName("title_audio")
    private String titleAudio;

    /**
     * The parameter order differs from the field order: file, title, original name, timestamp,
     * then download flag.
     */
    public AudioTrack(String file, String titleAudio, String originalName, String timestamp, Boolean statusDownload) {
        this.file = file;
        this.titleAudio = titleAudio;
        this.originalName = originalName;
        this.timestamp = timestamp;
        this.statusDownload = statusDownload;
    }

    public String getFile() {
        return file;
    }

    public String getOriginalName() {
        return originalName;
    }

    public Boolean getStatusDownload() {
        return statusDownload;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitleAudio() {
        return titleAudio;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setStatusDownload(Boolean statusDownload) {
        this.statusDownload = statusDownload;
    }
}
