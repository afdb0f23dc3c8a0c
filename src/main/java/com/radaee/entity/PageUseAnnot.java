/*
 * Gson-mapped summary of the annotation kinds a page uses, with a list of strings under D and a
 * Boolean under H.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageUseAnnot {
    @SerializedName("D")
    private List<String> pageUseDraw;
    /**
     * The Boolean is boxed, so it is null rather than false when the JSON lacks H, and unboxing it
     * then throws.
     */
    @SerializedName("H")
    private Boolean pageUseHighlight;

    public List<String> getPageUseDraw() {
        return pageUseDraw;
    }

    public Boolean getPageUseHighlight() {
        return pageUseHighlight;
    }

    public void setPageUseDraw(List<String> pageUseDraw) {
        this.pageUseDraw = pageUseDraw;
    }

    public void setPageUseHighlight(Boolean pageUseHighlight) {
        this.pageUseHighlight = pageUseHighlight;
    }


}
