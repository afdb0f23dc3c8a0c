/*
 * Gson-mapped highlights for one page, with the page index as a string under page_index and a list
 * of ListData under note.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageHighlight {
    @SerializedName("page_index")
    private String pageNumber;

    /**
     * This is null when the JSON has no note key, so check for null before iterating.
     */
    @SerializedName("note")
    private List<ListData> noteData;


    public List<ListData> getNoteData() {
        return noteData;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setNoteData(List<ListData> noteData) {
        this.noteData = noteData;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }


}
