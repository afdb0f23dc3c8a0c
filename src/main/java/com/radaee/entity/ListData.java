/*
 * Gson-mapped record of one highlight or note. It holds a colour, the highlighted text, the note
 * text, a start and an end character index, and two long values for creation and update, each
 * under a snake_case JSON key.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

public class ListData {
    @SerializedName("color")
    private String color;

    @SerializedName("highlight_text")
    private String highlightText;

    @SerializedName("note_text")
    private String noteText;

    /**
     * cindex_start and cindex_end bound the highlighted span. Nothing here checks that the start
     * is not past the end.
     */
    @SerializedName("cindex_start")
    private int cindexStart;

    @SerializedName("cindex_end")
    private int cindexEnd;

    /**
     * The type is long, so Gson reads JSON numbers beyond the int range without error.
     */
    @SerializedName("create_note")
    private long createNote;

    @SerializedName("update_note")
    private long updateNote;

    /**
     * The colorHigh parameter fills the field serialized as color. Since there is no no-arg
     * constructor, Gson builds instances without running this one, so keys missing from the JSON
     * leave fields null or 0.
     */
    public ListData(String colorHigh, String highlightText, String noteText, int cindexStart, int cindexEnd, long createNote, long updateNote) {
        this.color = colorHigh;
        this.highlightText = highlightText;
        this.noteText = noteText;
        this.cindexStart = cindexStart;
        this.cindexEnd = cindexEnd;
        this.createNote = createNote;
        this.updateNote = updateNote;
    }

    public int getCindexEnd() {
        return cindexEnd;
    }

    public int getCindexStart() {
        return cindexStart;
    }

    public String getColor() {
        return color;
    }

    public long getCreateNote() {
        return createNote;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getNoteText() {
        return noteText;
    }

    public long getUpdateNote() {
        return updateNote;
    }

    public void setCindexEnd(int cindexEnd) {
        this.cindexEnd = cindexEnd;
    }

    public void setCindexStart(int cindexStart) {
        this.cindexStart = cindexStart;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateNote(long createNote) {
        this.createNote = createNote;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setUpdateNote(long updateNote) {
        this.updateNote = updateNote;
    }
}
