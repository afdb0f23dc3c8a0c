/*
 * Gson-mapped wrapper that holds one string under the JSON key D.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

public class ListPageUseDraw {
    @SerializedName("D")
    private String pageUseDraw;

    /**
     * Gson parsing does not call this constructor, so JSON without D leaves the field null.
     */
    public ListPageUseDraw(String pageUseDraw) {
        this.pageUseDraw = pageUseDraw;
    }

    public String getPageUseDraw() {
        return pageUseDraw;
    }

    public void setPageUseDraw(String pageUseDraw) {
        this.pageUseDraw = pageUseDraw;
    }
}
