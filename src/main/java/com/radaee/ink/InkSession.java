/*
 * Keeps the ink strokes of one book for the reader view. onTouch turns touches into strokes in PDF
 * page coordinates, or cuts existing strokes with a round eraser, and draw paints them back
 * through the same coordinate adapter. open loads the local ink file, migrates legacy ink, records
 * a new book version and may fetch or merge server ink; close saves and uploads. Server callbacks
 * return to the view thread through reader.post and check InkSaveOwnership first, so a session
 * that lost the book to another one stops writing its file. Undo and redo keep whole snapshots of
 * the stroke list.
 */
package com.radaee.ink;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.radaee.reader.PDFReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The ink of one open book on the reader's pages: touches become strokes in PDF coordinates (draw
 * mode) or cut strokes (erase mode), with undo/redo; the strokes load with the book and are saved
 * and synced when the reader leaves it.
 */
public final class InkSession {
    /**
     * Touch modes; in OFF the reader view handles touches itself.
     */
    public static final int OFF = 0, DRAW = 1, ERASE = 2;
    /**
     * Eraser radius in screen pixels; onTouch divides it by the page scale, so 12 px at scale 2
     * erases within 6 PDF units.
     */
    private static final float ERASER_RADIUS_PX = 12f;

    /**
     * Set from outside and read on every touch.
     */
    public int mode = OFF;
    private final PDFReader reader;
    private final PdfCoordinateAdapter coords;
    private final File dir;
    private final String bookId, deviceId;
    /**
     * Loading, merging, undo, redo and erasing replace this list rather than only changing it, so
     * a list taken earlier from getStrokes may be out of date.
     */
    private List<Stroke> strokes = new ArrayList<>();
    /**
     * Stacks of earlier stroke lists; each new edit clears redo.
     */
    private final ArrayList<List<Stroke>> undo = new ArrayList<>(), redo = new ArrayList<>();
    /**
     * Points of the stroke being drawn, null between strokes; currentPage is that stroke's page.
     */
    private ArrayList<StrokePoint> current;
    private int currentPage;
    private String bookVersion;
    /**
     * unavailable blocks every later save after a failed load; uploading is true while a sync
     * started by close is running.
     */
    private boolean legacyInkMigrated, legacyMergePending, unavailable, uploading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InkSession(PDFReader reader, File dir, String bookId, String deviceId) {
        this.reader = reader;
        this.coords = new RadaeeCoordinateAdapter(reader);
        this.dir = dir;
        this.bookId = bookId;
        this.deviceId = deviceId;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Loads the book's ink (migrating legacy page files from scanDirs) and records a new book version. */
    public void open(List<File> scanDirs, String incomingBookVersion, String sessionId, String userId) {
        // Claims ownership first, so callbacks of an older session for the same book stop writing.
        InkSaveOwnership.claim(bookId, this);
        // Checked before loading, because open itself may write the file during migration or the
        // version save.
        boolean noLocalFile = InkServerSync.shouldCheckInServer(sessionId, userId, true, new File(dir, bookId + "_ink.json"));
        try {
            InkFileContents contents = InkLocalStore.load(dir, bookId);
            if (contents != null) {
                strokes = new ArrayList<>(contents.getStrokes());
                bookVersion = contents.getBookVersion();
                legacyInkMigrated = contents.getLegacyInkMigrated();
                legacyMergePending = contents.getLegacyMergePending();
            }
        } catch (Exception e) { // InkFileUnavailableException: the file is kept and not overwritten
            unavailable = true;
            return;
        }
        if (!legacyInkMigrated) {
            List<Stroke> migrated = InkLegacyMigrator.migrate(dir, scanDirs, bookId, bookId, deviceId, strokes, bookVersion, false);
            strokes.addAll(migrated);
            // the migrator saved the migrated ink with its merge pending (as a loaded .inkjson is)
            if (!migrated.isEmpty()) legacyInkMigrated = legacyMergePending = true;
        }
        // When InkBookVersionCheck reports a change, the trimmed incoming version is stored and
        // saved at once.
        if (InkBookVersionCheck.decide(bookVersion, incomingBookVersion, 0) != InkBookVersionCheck.Action.NONE) {
            bookVersion = incomingBookVersion.trim();
            save();
        }
        if (InkServerSync.shouldMergeLegacyOnOpen(sessionId, userId, true, legacyMergePending)) mergeLegacy(sessionId, userId);
        // Server ink is fetched only when there was no local file and nothing was loaded or
        // migrated; the reply is adopted on the view thread.
        if (noLocalFile && strokes.isEmpty()) {
            InkServerSync.checkInkInServer(bookId, sessionId, userId, 30, (ok, ink, serverTimeMs, error) -> {
                InkFileContents server = InkServerSync.serverFileForBook(ink, bookId);
                if (server != null) reader.post(() -> adopt(server, serverTimeMs));
            });
        }
    }

    /** Legacy ink goes up once, joined with the server's ink and timed after it; the flag clears when the server accepts. */
    private void mergeLegacy(String sessionId, String userId) {
        // The server's current ink is fetched first so the merge can include it.
        InkServerSync.checkInkInServer(bookId, sessionId, userId, 30, (ok, ink, serverTimeMs, error) -> {
            if (ok) reader.post(() -> {
                if (!InkSaveOwnership.owns(bookId, this)) return;
                InkFileContents merged = InkFile.INSTANCE.mergeLegacy(new InkFileContents(bookId, bookVersion, legacyInkMigrated, strokes, true), InkServerSync.serverFileForBook(ink, bookId));
                strokes = new ArrayList<>(merged.getStrokes());
                bookVersion = merged.getBookVersion();
                // If the local save fails, the merge stops before anything is uploaded.
                if (!save()) return;
                long timeMs = InkServerSync.mergeUploadTimeMs(new File(dir, bookId + "_ink.json").lastModified(), serverTimeMs);
                byte[] bytes = InkFile.INSTANCE.export(bookId, strokes, bookVersion, legacyInkMigrated, merged.getLegacyMergePending()).getBytes(StandardCharsets.UTF_8);
                InkServerSync.uploadMerged(new InkUpload(bytes, timeMs), bookId, sessionId, userId, 30, accepted -> {
                    // Only an accepted upload clears the pending flag; the file time is then set
                    // to the uploaded time, so the local and server copies carry the same time.
                    if (accepted) reader.post(() -> {
                        legacyMergePending = false;
                        if (InkSaveOwnership.owns(bookId, this) && save()) InkLocalStore.setLastModified(dir, bookId, timeMs);
                    });
                });
            });
        });
    }

    /** Takes the server's ink on open; strokes drawn while it was on its way stay after the server's (ids tell them apart) and keep the file newer than the server's. */
    private void adopt(InkFileContents server, Long serverTimeMs) {
        // Captured before the merge replaces the list, since the merged list is never empty once
        // the server has ink.
        boolean drawn = !strokes.isEmpty();
        strokes = new ArrayList<>(InkFile.INSTANCE.mergeLegacy(new InkFileContents(bookId, bookVersion, legacyInkMigrated, strokes, false), server).getStrokes());
        // A version already known locally is kept over the server's.
        if (bookVersion == null) bookVersion = server.getBookVersion();
        if (InkSaveOwnership.owns(bookId, this) && save() && serverTimeMs != null && !drawn) InkLocalStore.setLastModified(dir, bookId, serverTimeMs);
        reader.invalidate();
    }

    private boolean save() {
        // Returns false when loading failed or the store did not write; mergeLegacy and adopt stop
        // on a false result.
        return !unavailable && InkLocalStore.saveUnlessNewAndEmpty(dir, bookId, strokes, bookVersion, legacyInkMigrated, legacyMergePending);
    }

    /** Saves the ink and sends it to the server; the server's newer file replaces the local one. */
    public void close(String sessionId, String userId, boolean leaving) {
        // A session that no longer owns the book neither saves nor uploads.
        if (!InkSaveOwnership.owns(bookId, this)) return;
        save();
        File file = new File(dir, bookId + "_ink.json");
        InkUpload upload = InkLocalStore.readForUpload(dir, bookId);
        // When no upload is needed, a leaving session only gives up ownership.
        if (!InkServerSync.shouldUploadOnEnterBackground(sessionId, userId, true, file, upload, uploading)) {
            if (leaving) InkSaveOwnership.release(bookId, this);
            return;
        }
        // Set before the sync starts and cleared first thing in its callback;
        // shouldUploadOnEnterBackground reads it.
        uploading = true;
        InkServerSync.sync(upload, bookId, sessionId, userId, true, 30, (ok, ink, downloaded) -> {
            uploading = false;
            InkFileContents server = InkServerSync.serverFileForBook(ink, bookId);
            boolean useServer = server != null && InkServerSync.openSyncAction(true, ink, bookId) == InkServerSync.OpenSyncAction.USE_SERVER;
            // A leaving session writes the server's newer ink straight to the store, then releases
            // the book whether or not the server's copy won.
            if (leaving) {
                if (useServer && InkSaveOwnership.owns(bookId, this)) {
                    InkLocalStore.save(dir, bookId, server.getStrokes(), server.getBookVersion(), server.getLegacyInkMigrated(), server.getLegacyMergePending());
                }
                InkSaveOwnership.release(bookId, this);
            } else if (useServer) reader.post(() -> {
                // A session that stays replaces its whole state with the server's ink on the view
                // thread, then saves and redraws.
                if (!InkSaveOwnership.owns(bookId, this)) return;
                strokes = new ArrayList<>(server.getStrokes());
                bookVersion = server.getBookVersion();
                legacyInkMigrated = server.getLegacyInkMigrated();
                legacyMergePending = server.getLegacyMergePending();
                save();
                reader.invalidate();
            });
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Stroke> getStrokes() {
        return strokes;
    }

    private void remember() {
        // The snapshot is a new list holding the same Stroke objects; the strokes themselves are
        // not copied.
        undo.add(new ArrayList<>(strokes));
        redo.clear();
    }

    public void undo() {
        if (undo.isEmpty()) return;
        // The current list moves to redo as it is, and the last snapshot becomes current; redo
        // swaps back the same way.
        redo.add(strokes);
        strokes = undo.remove(undo.size() - 1);
        reader.invalidate();
    }

    public void redo() {
        if (redo.isEmpty()) return;
        undo.add(strokes);
        strokes = redo.remove(redo.size() - 1);
        reader.invalidate();
    }

    /** Handles a touch in draw or erase mode; false when ink is off. */
    public boolean onTouch(MotionEvent event) {
        // Returning false lets PDFReader pass the touch to its gesture handling.
        if (mode == OFF) return false;
        // pos is null where the touch is off every page.
        PdfPos pos = coords.screenToPdf(event.getX(), event.getY());
        int action = event.getActionMasked();
        if (mode == DRAW) {
            // A stroke starts only on a down over a page and stays bound to that page; later
            // points on other pages are dropped.
            if (action == MotionEvent.ACTION_DOWN && pos != null) {
                current = new ArrayList<>();
                currentPage = pos.getPage();
            }
            if (current != null && pos != null && pos.getPage() == currentPage) current.add(new StrokePoint(pos.getX(), pos.getY(), event.getPressure()));
            if (action == MotionEvent.ACTION_UP && current != null) {
                // A stroke needs at least two points, so a single tap draws nothing and leaves
                // undo as it was. remember runs just before the add, so one undo removes exactly
                // this stroke.
                if (current.size() >= 2) {
                    remember();
                    strokes.add(new Stroke(UUID.randomUUID().toString(), currentPage, InkTool.PEN, "#0000C0", 1f, 2f, current, System.currentTimeMillis(), deviceId));
                }
                current = null;
            }
        } else if (pos != null) {
            // Only the down of an erase drag takes a snapshot, so undo restores the state from
            // before the whole drag.
            if (action == MotionEvent.ACTION_DOWN) remember();
            float radius = ERASER_RADIUS_PX / coords.scaleOfPage(pos.getPage());
            List<Stroke> kept = new ArrayList<>();
            for (Stroke stroke : strokes) {
                // Strokes on other pages are kept as they are. For a stroke on the touched page, a
                // null from the eraser keeps it; otherwise it is replaced by the returned pieces,
                // which may be none.
                List<Stroke> pieces = stroke.getPage() == pos.getPage() ? StrokeEraser.INSTANCE.erase(stroke, pos.getX(), pos.getY(), radius) : null;
                if (pieces == null) kept.add(stroke);
                else kept.addAll(pieces);
            }
            strokes = kept;
        }
        // Redraws after every handled touch, moves included.
        reader.invalidate();
        return true;
    }

    /** Draws the strokes of the pages on screen. */
    public void draw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            // Alpha is opacity times 255, cut to an int, so 0.5 gives 127. Width is PDF units
            // times the page scale, so 2 at scale 1.5 gives 3 px and the ink keeps its size on the
            // page at any zoom.
            paint.setColor(Color.parseColor(stroke.getColor()));
            paint.setAlpha((int) (stroke.getOpacity() * 255));
            paint.setStrokeWidth(stroke.getWidth() * coords.scaleOfPage(stroke.getPage()));
            drawPoints(canvas, stroke.getPage(), stroke.getPoints());
        }
        // The stroke in progress uses whatever paint settings the last stored stroke left.
        if (current != null) drawPoints(canvas, currentPage, current);
    }

    private void drawPoints(Canvas canvas, int page, List<StrokePoint> points) {
        Path path = new Path();
        for (StrokePoint point : points) {
            PointF at = coords.pdfToScreen(page, point.getX(), point.getY());
            // If any point has no screen position, the whole stroke is skipped rather than drawn
            // in part.
            if (at == null) return;
            if (path.isEmpty()) path.moveTo(at.x, at.y);
            else path.lineTo(at.x, at.y);
        }
        canvas.drawPath(path, paint);
    }
}
