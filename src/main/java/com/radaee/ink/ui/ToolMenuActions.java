package com.radaee.ink.ui;

/**
 * Callbacks the tool menu invokes. Each method carries only the value chosen in the menu.
 */
public interface ToolMenuActions {
    /** Toggle landscape(true)/portrait(false). */
    void onOrientation(boolean landscape);

    /** Switch single/two-page layout. */
    void onPageLayout(boolean twoPage);

    void onOutlines();
    void onThumbnail();
    void onBookmarkList();
    void onNoteList();

    /**
     * Add a bookmark.
     */
    void onAddBookmark();

    /**
     * Whether a drawing session should be started.
     */
    boolean shouldStartDrawSession();
    void onDrawSessionStart();

    /** Called when the drawing session ends. */
    void onDrawingClosed();

    /**
     * Apply a colour choice.
     */
    void onColorPicked(int argb);

    /** Apply a stroke-width change. */
    void onStrokeWidthChanged(float widthPt);

    void onPenTool();
    void onEraserTool();
    /**
     * Given in the same widthPt unit as onStrokeWidthChanged.
     */
    void onEraserSizeChanged(float widthPt);
    void onHighlightToggled();

    /** Undo the last action. */
    void onUndo();

    /** Redo the last undone action. */
    void onRedo();
}
