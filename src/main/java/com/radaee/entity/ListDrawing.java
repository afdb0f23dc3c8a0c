package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListDrawing {
    /**
     * The annotation applies to the field below despite the blank line.
     */
    @SerializedName("I")

    private int indexInArrayList;

    /**
     * The capitalised field name does not reach the JSON, because the key is fixed as D.
     */
    @SerializedName("D")
    private List<PointForDrawing> DrawingsData;

    public List<PointForDrawing> getDrawingsData() {
        return DrawingsData;
    }

    public int getIndexInArrayList() {
        return indexInArrayList;
    }

    public void setDrawingsData(List<PointForDrawing> drawingsData) {
        DrawingsData = drawingsData;
    }

    public void setIndexInArrayList(int indexInArrayList) {
        this.indexInArrayList = indexInArrayList;
    }


}
