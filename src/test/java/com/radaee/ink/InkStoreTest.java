/*
 * Tests the ink storage helpers without the reader UI. They cover saving and loading the local
 * file and setting aside a file for another book. They also check cutting strokes with the eraser,
 * moving old per-page files into the new store, and the book-version decision. Each test works in
 * its own temporary folder.
 */
package com.radaee.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InkStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A highlighter stroke with id "s1" on page 2, running along y = 10 from x1 to x2; equal
     * arguments give equal strokes, which the list comparisons depend on.
     */
    private static Stroke line(float x1, float x2) {
        return new Stroke("s1", 2, InkTool.HIGHLIGHTER, "#FF0000", 0.5f, 3f,
                Arrays.asList(new StrokePoint(x1, 10f, 1f), new StrokePoint(x2, 10f, 1f)), 5L, "dev");
    }

    @Test
    public void savedStrokesComeBackAndUnchangedContentIsNotRewritten() throws Exception {
        File dir = tmp.getRoot();
        // Saving writes "101_ink.json" in the folder and returns true.
        assertTrue(InkLocalStore.save(dir, "101", Collections.singletonList(line(0f, 100f)), "1.0", false, false));
        File file = new File(dir, "101_ink.json");
        InkFileContents back = InkLocalStore.load(dir, "101");
        assertEquals(Collections.singletonList(line(0f, 100f)), back.getStrokes());
        assertEquals("1.0", back.getBookVersion());

        // Pins the file time to a known value: a save of the same strokes must leave it, while a
        // save with the line shortened to x = 50 must rewrite the file.
        assertTrue(file.setLastModified(1_000_000L));
        assertTrue(InkLocalStore.save(dir, "101", Collections.singletonList(line(0f, 100f)), "1.0", false, false));
        assertEquals(1_000_000L, file.lastModified());
        assertTrue(InkLocalStore.save(dir, "101", Collections.singletonList(line(0f, 50f)), "1.0", false, false));
        assertTrue(file.lastModified() != 1_000_000L);
    }

    @Test
    public void rejectedFileIsMovedAsideAndLoadsAsMissing() throws Exception {
        File dir = tmp.getRoot();
        // The file names docId "202" while the book asked for is "101", so loading refuses it.
        Files.write(new File(dir, "101_ink.json").toPath(), "{\"version\":1,\"docId\":\"202\",\"strokes\":[]}".getBytes(StandardCharsets.UTF_8));
        assertNull(InkLocalStore.load(dir, "101"));
        // The refused file is renamed with a ".rejected-" suffix rather than deleted, leaving
        // exactly one such file.
        assertFalse(new File(dir, "101_ink.json").exists());
        assertEquals(1, dir.list((d, name) -> name.startsWith("101_ink.json.rejected-")).length);
    }

    @Test
    public void erasingCutsTheStrokeWhereTheEraserTouches() {
        Stroke stroke = line(0f, 100f);
        // The eraser at (50,40) with radius 5 is 30 units from the line at y = 10, so it misses,
        // which is reported as null.
        assertNull(StrokeEraser.INSTANCE.erase(stroke, 50f, 40f, 5f));
        // At (50,10) with radius 5 it removes x from 45 to 55, leaving a piece ending at 45 and
        // one starting at 55, each with a new id.
        List<Stroke> pieces = StrokeEraser.INSTANCE.erase(stroke, 50f, 10f, 5f);
        assertEquals(2, pieces.size());
        assertEquals(45f, pieces.get(0).getPoints().get(1).getX(), 0.01f);
        assertEquals(55f, pieces.get(1).getPoints().get(0).getX(), 0.01f);
        assertTrue(!pieces.get(0).getId().equals("s1") && !pieces.get(0).getId().equals(pieces.get(1).getId()));
        // A line from x = 0 to 4 lies wholly inside the radius around (2,10), so nothing is left
        // and an empty list is returned.
        assertEquals(Collections.emptyList(), StrokeEraser.INSTANCE.erase(line(0f, 4f), 2f, 10f, 5f));
    }

    @Test
    public void legacyPageFilesAreMigratedOnce() throws Exception {
        File dir = tmp.getRoot();
        // The page file suffix is one-based: "_ink2" becomes page 1 in the migrated stroke.
        File legacy = new File(dir, "101_ink2.json");
        // Four raw points are written; the migrated stroke keeps three of them.
        Files.write(legacy.toPath(), ("{\"Ink\":[{\"L\":[{\"D\":[{\"X\":1,\"Y\":2,\"T\":0},{\"X\":3,\"Y\":4,\"T\":1},"
                + "{\"X\":9,\"Y\":9,\"T\":2},{\"X\":5,\"Y\":6,\"T\":1}]}]}]}").getBytes(StandardCharsets.UTF_8));
        List<Stroke> migrated = InkLegacyMigrator.migrate(dir, Collections.singletonList(dir), "101", "101", "dev",
                Collections.emptyList(), null, false);
        assertEquals(1, migrated.size());
        assertEquals(1, migrated.get(0).getPage());
        assertEquals(3, migrated.get(0).getPoints().size());
        // The source file is renamed to ".migrated", and the result is saved with the migrated
        // flag set.
        assertFalse(legacy.exists());
        assertTrue(new File(dir, "101_ink2.json.migrated").exists());
        InkFileContents saved = InkLocalStore.load(dir, "101");
        assertEquals(migrated, saved.getStrokes());
        assertTrue(saved.getLegacyInkMigrated());

        // Restores the page file; migrating it again against the strokes already saved yields
        // nothing new.
        Files.copy(new File(dir, "101_ink2.json.migrated").toPath(), legacy.toPath());
        assertTrue(InkLegacyMigrator.migrate(dir, Collections.singletonList(dir), "101", "101", "dev",
                saved.getStrokes(), null, false).isEmpty());
    }

    @Test
    public void bookVersionCheckAnswers() {
        // A blank current version gives NONE, and no stored version gives RECORD; "1.0" and " 1.00
        // " count as the same version.
        assertEquals(InkBookVersionCheck.Action.NONE, InkBookVersionCheck.decide("1.0", " ", 3));
        assertEquals(InkBookVersionCheck.Action.RECORD, InkBookVersionCheck.decide(null, "1.0", 3));
        assertEquals(InkBookVersionCheck.Action.NONE, InkBookVersionCheck.decide("1.0", " 1.00 ", 3));
        // A changed version gives RECORD_AND_ALERT with 3 as the last argument but only RECORD
        // with 0, and "v1" against "V1" counts as a change.
        assertEquals(InkBookVersionCheck.Action.RECORD_AND_ALERT, InkBookVersionCheck.decide("1.0", "2.0", 3));
        assertEquals(InkBookVersionCheck.Action.RECORD, InkBookVersionCheck.decide("1.0", "2.0", 0));
        assertEquals(InkBookVersionCheck.Action.RECORD_AND_ALERT, InkBookVersionCheck.decide("v1", "V1", 1));
    }
}
