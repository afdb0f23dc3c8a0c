/*
 * Wraps a single temporary file path string under the Gson key temp_file, with one getter and one
 * setter.
 */
package com.radaee.audioBook.entity;

import com.google.gson.annotations.SerializedName;

public class ListTempFile {

    @SerializedName("temp_file")
    private String temp_file;

    public ListTempFile(String temp_file) {
        this.temp_file = temp_file;
    }

    public String getTemp_file() {
        return temp_file;
    }

    public void setTemp_file(String temp_file) {
        this.temp_file = temp_file;
    }
}
