/*
 * Describes one audio clip as a Gson-mapped record: its file location, title, original name, a
 * timestamp kept as text, a download flag and a temporary file path. Each field is a plain value
 * with a getter and setter, and nothing here checks them or ties them together.
 */
package com.radaee.audioBook.entity;

import com.google.gson.annotations.SerializedName;

public class AudioData {
    /**
     * The JSON key is file, while the Java field and its accessors use the name file_path.
     */
    @SerializedName("file")
    private String file_path;

    @SerializedName("title_audio")
    private String title_audio;

    @SerializedName("original_name")
    private String original_name;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * This is a boxed Boolean, so it stays null when the JSON lacks this key, and unboxing the
     * getter's result in that case throws a NullPointerException.
     */
    @SerializedName("status_download")
    private Boolean status_download;

    @SerializedName("temp_file_path")
    private String temp_file_path;

    public AudioData(String file_path, String title_audio, String original_name, String timestamp, Boolean status_download, String temp_file_path) {
        this.file_path = file_path;
        this.title_audio = title_audio;
        this.original_name = original_name;
        this.timestamp = timestamp;
        this.status_download = status_download;
        this.temp_file_path = temp_file_path;
    }

    public String getFilePath() {
        return file_path;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public Boolean getStatus_download() {
        return status_download;
    }

    public String getTemp_file_path() {
        return temp_file_path;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle_audio() {
        return title_audio;
    }

    public void setFilePath(String file_path) {
        this.file_path = file_path;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    /**
     * Takes a primitive that is autoboxed into the field, so this setter cannot set the flag back
     * to null.
     */
    public void setStatus_download(boolean status_download) {
        this.status_download = status_download;
    }

    public void setTemp_file_path(String temp_file_path) {
        this.temp_file_path = temp_file_path;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle_audio(String title_audio) {
        this.title_audio = title_audio;
    }
}
