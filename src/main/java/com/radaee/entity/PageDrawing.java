/*
 * Gson-mapped drawing data for one page, nesting PageDrawing, ListDrawing and PointForDrawing. The
 * page number is a string under P and the entries are under L.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageDrawing {
    /**
     * The page number is kept as a string, so callers must parse it before using it as a number.
     */
    @SerializedName("P")
    private String pageNumber;


    @SerializedName("L")
    private List<ListDrawing> listDrawings;

    public List<ListDrawing> getListDrawings() {
        return listDrawings;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setListDrawings(List<ListDrawing> listDrawings) {
        this.listDrawings = listDrawings;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }


}
