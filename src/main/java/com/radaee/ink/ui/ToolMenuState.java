/*
 * Holds the state of an ink tool menu: which tool is active, which flyout is open, the toggle and
 * undo/redo flags, pen color, stroke width, eraser size, orientation and page layout choices, and
 * the horizontal anchor of the open flyout. Each value sits in its own z0_2 holder that is read
 * with getValue and written with setValue. The public action methods update these values and then
 * forward the user's choice to the ToolMenuActions callbacks. The exceptions are bookmarkList,
 * thumbnail and outlines, which call back first and close the flyout afterwards.
 */
package com.radaee.ink.ui;

import h0.r_2;
import h0.u0_2;
import h0.z0_2;

import rf.j_2;

import z0.d0;
import z0.q_2;

public final class ToolMenuState {
    public static final int $stable = 8;
    private final ToolMenuActions actions;

    /**
     * Active tool and flyout both start at NONE, so the main bar shows with nothing selected or
     * open.
     */
    private final z0_2 activeTool$delegate = r_2.D(ActiveTool.NONE, u0_2.e);
    private final z0_2 flyout$delegate = r_2.D(Flyout.NONE, u0_2.e);
    private final z0_2 highlightOn$delegate = r_2.D(false, u0_2.e);
    private final z0_2 bookmarkOn$delegate = r_2.D(false, u0_2.e);
    private final z0_2 canUndo$delegate = r_2.D(false, u0_2.e);
    private final z0_2 canRedo$delegate = r_2.D(false, u0_2.e);
    private final z0_2 thumbnailOpen$delegate = r_2.D(false, u0_2.e);
    private final z0_2 thumbnailHeightDp$delegate = r_2.D(0.0f, u0_2.e);
    private final z0_2 color$delegate;
    private final z0_2 strokeWidth$delegate;
    private final z0_2 eraserSize$delegate;
    private final z0_2 orientation$delegate;
    private final z0_2 pageLayout$delegate;
    private final z0_2 anchorCenterX$delegate;

    public ToolMenuState(ToolMenuActions actions) {
        j_2.e(actions, "actions");
        this.actions = actions;
        // The default color is the palette's first entry, so the palette must not be empty when
        // this constructor runs.
        this.color$delegate = r_2.D(ToolMenuStateKt.getPalette().get(0), u0_2.e);
        this.strokeWidth$delegate = r_2.D(7.5f, u0_2.e);
        this.eraserSize$delegate = r_2.D(24.0f, u0_2.e);
        // Orientation and layout are kept as strings; pickOrientation and pickPageLayout turn them
        // into booleans by exact comparison.
        this.orientation$delegate = r_2.D("Vertical", u0_2.e);
        this.pageLayout$delegate = r_2.D("Single", u0_2.e);
        this.anchorCenterX$delegate = r_2.D(0.0f, u0_2.e);
    }

    public final ActiveTool getActiveTool() {
        return (ActiveTool) this.activeTool$delegate.getValue();
    }

    /**
     * The setters for tool and flyout are private, so these two values change only through the
     * action methods below.
     */
    private final void setActiveTool(ActiveTool activeTool) {
        this.activeTool$delegate.setValue(activeTool);
    }

    public final Flyout getFlyout() {
        return (Flyout) this.flyout$delegate.getValue();
    }

    private final void setFlyout(Flyout flyout) {
        this.flyout$delegate.setValue(flyout);
    }

    public final boolean getHighlightOn() {
        return ((Boolean) this.highlightOn$delegate.getValue()).booleanValue();
    }

    public final void setHighlightOn(boolean value) {
        this.highlightOn$delegate.setValue(value);
    }

    public final boolean getBookmarkOn() {
        return ((Boolean) this.bookmarkOn$delegate.getValue()).booleanValue();
    }

    public final void setBookmarkOn(boolean value) {
        this.bookmarkOn$delegate.setValue(value);
    }

    public final boolean getCanUndo() {
        return ((Boolean) this.canUndo$delegate.getValue()).booleanValue();
    }

    public final void setCanUndo(boolean value) {
        this.canUndo$delegate.setValue(value);
    }

    public final boolean getCanRedo() {
        return ((Boolean) this.canRedo$delegate.getValue()).booleanValue();
    }

    public final void setCanRedo(boolean value) {
        this.canRedo$delegate.setValue(value);
    }

    public final boolean getThumbnailOpen() {
        return ((Boolean) this.thumbnailOpen$delegate.getValue()).booleanValue();
    }

    public final void setThumbnailOpen(boolean value) {
        this.thumbnailOpen$delegate.setValue(value);
    }

    public final float getThumbnailHeightDp() {
        return ((Number) this.thumbnailHeightDp$delegate.getValue()).floatValue();
    }

    public final void setThumbnailHeightDp(float value) {
        this.thumbnailHeightDp$delegate.setValue(value);
    }

    public final long getColor_0d7_KjU() {
        // The color is stored wrapped in q_2; the getter returns its long field a, and the setter
        // wraps the given long in a new q_2.
        return ((q_2) this.color$delegate.getValue()).a;
    }

    public final void setColor_8_81llA(long value) {
        this.color$delegate.setValue(new q_2(value));
    }

    public final float getStrokeWidth() {
        return ((Number) this.strokeWidth$delegate.getValue()).floatValue();
    }

    public final void setStrokeWidth(float value) {
        this.strokeWidth$delegate.setValue(value);
    }

    public final float getEraserSize() {
        return ((Number) this.eraserSize$delegate.getValue()).floatValue();
    }

    public final void setEraserSize(float value) {
        this.eraserSize$delegate.setValue(value);
    }

    public final String getOrientation() {
        return (String) this.orientation$delegate.getValue();
    }

    public final void setOrientation(String value) {
        j_2.e(value, "<set-?>");
        this.orientation$delegate.setValue(value);
    }

    public final String getPageLayout() {
        return (String) this.pageLayout$delegate.getValue();
    }

    public final void setPageLayout(String value) {
        j_2.e(value, "<set-?>");
        this.pageLayout$delegate.setValue(value);
    }

    public final float getAnchorCenterX() {
        return ((Number) this.anchorCenterX$delegate.getValue()).floatValue();
    }

    public final void setAnchorCenterX(float value) {
        this.anchorCenterX$delegate.setValue(value);
    }

    /**
     * Unlike toggleDraw, this switches to drawing without asking shouldStartDrawSession and
     * without starting a session.
     */
    public final void selectDraw() {
        setActiveTool(ActiveTool.DRAW);
        setFlyout(Flyout.NONE);
        this.actions.onPenTool();
    }

    /**
     * A tap while the eraser is already active toggles the eraser flyout. The first tap sets
     * ERASER, hides any flyout and calls onEraserTool, the second tap opens the flyout at
     * anchorCenterX, and the third tap hides it again.
     */
    public final void tapEraser(float anchorCenterX) {
        if (getActiveTool() == ActiveTool.ERASER) {
            openFlyout(Flyout.ERASER, anchorCenterX);
            return;
        }
        setActiveTool(ActiveTool.ERASER);
        setFlyout(Flyout.NONE);
        this.actions.onEraserTool();
    }

    /**
     * This resets the same state as resetToMainBar, but only this method notifies onDrawingClosed.
     */
    public final void closeSubBar() {
        setActiveTool(ActiveTool.NONE);
        setFlyout(Flyout.NONE);
        this.actions.onDrawingClosed();
    }

    public final void resetToMainBar() {
        setActiveTool(ActiveTool.NONE);
        setFlyout(Flyout.NONE);
    }

    public final void openFlyout(Flyout f, float anchorCenterX) {
        j_2.e(f, "f");
        // The anchor is updated even when this call ends up closing the flyout.
        setAnchorCenterX(anchorCenterX);
        // Asking for the flyout that is already open closes it; asking for a different one
        // replaces it.
        setFlyout(getFlyout() == f ? Flyout.NONE : f);
    }

    public final void closeFlyout() {
        setFlyout(Flyout.NONE);
    }

    public final void toggleDraw() {
        // When the callback refuses, nothing changes and no further callbacks run.
        if (!this.actions.shouldStartDrawSession()) {
            return;
        }
        setActiveTool(ActiveTool.DRAW);
        setFlyout(Flyout.NONE);
        // The session-start callback runs before onPenTool.
        this.actions.onDrawSessionStart();
        this.actions.onPenTool();
    }

    public final void toggleHighlight() {
        // This only forwards the tap; highlightOn changes only through setHighlightOn, and the
        // same holds for canUndo, canRedo and bookmarkOn.
        this.actions.onHighlightToggled();
    }

    public final void undo() {
        this.actions.onUndo();
    }

    public final void redo() {
        this.actions.onRedo();
    }

    public final void addBookmark() {
        this.actions.onAddBookmark();
    }

    public final void pickColor_8_81llA(long color) {
        setColor_8_81llA(color);
        // The callback receives the result of d0.q applied to the raw long, not the q_2 wrapper
        // that was stored.
        this.actions.onColorPicked(d0.q(color));
        closeFlyout();
    }

    public final void changeStrokeWidth(float w) {
        // Changing the stroke width leaves the flyout open, unlike picking a color.
        setStrokeWidth(w);
        this.actions.onStrokeWidthChanged(w);
    }

    public final void closeEraserPopup() {
        setFlyout(Flyout.NONE);
        // The tool returns to DRAW only when the eraser was active; any other tool is left as it
        // is.
        if (getActiveTool() == ActiveTool.ERASER) {
            setActiveTool(ActiveTool.DRAW);
            this.actions.onPenTool();
        }
    }

    public final void changeEraserSize(float w) {
        setEraserSize(w);
        this.actions.onEraserSizeChanged(w);
    }

    public final void noteList() {
        this.actions.onNoteList();
    }

    public final void bookmarkList() {
        // The callback runs before the flyout is closed.
        this.actions.onBookmarkList();
        closeFlyout();
    }

    public final void thumbnail() {
        this.actions.onThumbnail();
        closeFlyout();
    }

    public final void outlines() {
        this.actions.onOutlines();
        closeFlyout();
    }

    public final void pickOrientation(String v) {
        j_2.e(v, "v");
        setOrientation(v);
        // For example, "Vertical" gives true, and any other string, such as "Horizontal", gives
        // false.
        this.actions.onOrientation(v.equals("Vertical"));
    }

    public final void pickPageLayout(String v) {
        j_2.e(v, "v");
        setPageLayout(v);
        // The default "Single", like any string other than "Dual", gives false.
        this.actions.onPageLayout(v.equals("Dual"));
    }
}
