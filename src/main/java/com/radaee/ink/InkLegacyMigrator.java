/*
 * Finds a book's legacy per-page ink JSON files in the given directories and turns their dot lists
 * into Stroke objects with fixed pen, colour and width. New strokes go after the existing ones,
 * and the merged list is saved through InkLocalStore. Ids are name-based UUIDs built from
 * document, page, path index, subpath index and rounded coordinates, so reading a file again gives
 * the same ids and the seen-id set drops them. Source files are renamed only after a successful
 * save. The result lists only the newly added strokes and is empty when nothing is new or anything
 * fails.
 */
package com.radaee.ink;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * 将各目录（`scanDirs`）内的 legacy `<bookId>_ink<N>.json` 抽取为新版 Stroke，
 * 与已有笔迹合并后交由 `InkLocalStore` 保存到 `outDir`。
 *
 * 设计要点：
 * - 保存成功后将已处理的文件重命名为 `*.json.migrated`；保存失败时保留 legacy 文件以便重试。
 * - **缺字段补齐**：legacy 没有的 id / color / width 等字段由本类以默认值填充
 *   （稳定 id 通过 `nameUUIDFromBytes` 哈希生成，便于再次迁移时去重）。
 */
public final class InkLegacyMigrator {

    private static final String TAG = "InkLegacyMigrator";
    /**
     * These defaults fill fields that legacy files do not carry.
     */
    private static final String LEGACY_COLOR = "#0000C0";
    private static final float LEGACY_WIDTH = 4f;

    public static final InkLegacyMigrator INSTANCE = new InkLegacyMigrator();

    private InkLegacyMigrator() {
        super();
    }

    /**
     * Returns an empty list when outDir is null, when no new stroke is found, when the save fails,
     * or on any exception caught below. The existing strokes are never returned.
     */
    public static final List<Stroke> migrate(File outDir, List<? extends File> scanDirs, String bookId, String docId, String deviceId, List<Stroke> existing, String bookVersion, boolean bookVersionBumped) {
        List emptyResult = CollectionsKt.emptyList();
        if (outDir == null) {
            Log.w(TAG, "migrate bookId=" + bookId + " skip: outDir == null");
            return emptyResult;
        }
        try {
            // The seen-id set starts with the existing ids, so strokes saved by an earlier
            // migration are not added twice.
            List<String> existingIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(existing, 10));
            for (Stroke it : existing) {
                existingIds.add(it.getId());
            }
            Set<String> seenIds = new HashSet<String>(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(existingIds, 12)));
            CollectionsKt.toCollection(existingIds, seenIds);
            List<Stroke> migrated = new ArrayList<Stroke>();
            List<File> migratedFiles = new ArrayList<File>();
            // Quoting makes regex characters in bookId literal. "abc_ink3.json" matches with group
            // 1 equal to "3", and "abc_ink3.json.migrated" does not match.
            Pattern re = Pattern.compile("^" + Pattern.quote(bookId) + "_ink(\\d+)\\.json$");
            Set<String> seenDirs = new HashSet<String>();
            List<File> ordered = new ArrayList<File>();
            // Each directory is scanned once, in the given order
            for (File d : scanDirs) {
                String key = d.getAbsolutePath();
                if (!seenDirs.add(key)) continue;
                ordered.add(d);
            }
            for (File dir : ordered) {
                File[] files = dir.listFiles();
                // listFiles returns null for a missing or unreadable directory, and such a
                // directory is skipped.
                if (files == null) continue;
                for (File f : files) {
                    String name = f.getName();
                    Matcher nativeMatcher = re.matcher(name);
                    MatchResult namedMatcher = !nativeMatcher.matches() ? null : nativeMatcher.toMatchResult();
                    if (namedMatcher == null) {
                        continue;
                    }
                    String pageStr = namedMatcher.group(1);
                    // toIntOrNull returns null when the page number overflows an int, and that
                    // file is skipped.
                    Integer pageOneIdx = StringsKt.toIntOrNull(pageStr);
                    if (pageOneIdx == null) {
                        continue;
                    }
                    // Legacy page numbers are 1-based, so "_ink1" maps to page index 0.
                    int pageIdx = pageOneIdx - 1;
                    List<Stroke> parsed;
                    try {
                        parsed = INSTANCE.parseFile(f, pageIdx, docId, deviceId);
                    }
                    catch (Exception e) {
                        Log.e(TAG, "migrate parse failed file=" + f.getAbsolutePath(), e);
                        continue;
                    }
                    for (Stroke s : parsed) {
                        // Drops ids already existing or already produced by an earlier file in
                        // this run.
                        if (!seenIds.add(s.getId())) continue;
                        migrated.add(s);
                    }
                    // A file is listed for renaming even if all its strokes were duplicates. If
                    // the whole run finds nothing new, though, the method returns before saving
                    // and renames no file.
                    migratedFiles.add(f);
                }
            }
            if (migrated.isEmpty()) {
                return emptyResult;
            }
            // Existing strokes come first, so the saved order keeps old strokes ahead of migrated
            // ones.
            ArrayList<Stroke> merged = new ArrayList<Stroke>(existing.size() + migrated.size());
            merged.addAll(existing);
            merged.addAll(migrated);
            boolean saved = InkLocalStore.save(outDir, bookId, merged, bookVersion, true, true);
            if (saved) {
                for (File f : migratedFiles) {
                    File target = new File(f.getParentFile(), f.getName() + ".migrated");
                    // If a rename fails, the file is read again next run, and its strokes get the
                    // same ids. They are then dropped, provided the saved strokes are passed back
                    // in as existing.
                    f.renameTo(target);
                    f.getAbsolutePath();
                }
                migrated.size();
                migratedFiles.size();
                return migrated;
            }
            // After a failed save the legacy files keep their names, so the next run finds them
            // again.
            Log.e(TAG, "migrate bookId=" + bookId + " save failed, keep legacy files intact for retry");
        }
        catch (Exception e) {
            Log.e(TAG, "migrate bookId=" + bookId + " docId=" + docId + " failed", e);
        }
        return emptyResult;
    }

    /**
     * Reads the whole file as UTF-8 and expects an object whose "Ink" array holds objects with an
     * "L" array of lines, each with a "D" array of dots. A missing "Ink" gives no strokes, and
     * lines without "L" or "D" are skipped. Every stroke takes the file's modification time as its
     * timestamp.
     */
    private final List<Stroke> parseFile(File file, int pageIdx, String docId, String deviceId) throws IOException, JSONException {
        String text = FilesKt.readText(file, Charsets.UTF_8);
        JSONArray inkArr = new JSONObject(text).optJSONArray("Ink");
        if (inkArr == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList<Stroke> out = new ArrayList<Stroke>();
        int n = inkArr.length();
        for (int i = 0; i < n; ++i) {
            JSONObject paths;
            JSONArray lines = (paths = inkArr.getJSONObject(i)).optJSONArray("L");
            if (lines == null) continue;
            int m = lines.length();
            for (int pi = 0; pi < m; ++pi) {
                JSONArray dotsArr;
                JSONObject line = lines.getJSONObject(pi);
                if ((dotsArr = line.optJSONArray("D")) == null) continue;
                // pi counts lines within one "Ink" entry, so the first line of every entry gets
                // path index 0. Their ids differ only through their other parts.
                out.addAll(this.splitSubpaths(dotsArr, pageIdx, docId, pi, deviceId, file.lastModified()));
            }
        }
        return out;
    }

    /**
     * Groups dots into subpaths and turns each subpath with at least two points into one Stroke.
     */
    private final List<Stroke> splitSubpaths(JSONArray dotsArr, int pageIdx, String docId, int pathIdx, String deviceId, long ts) throws JSONException {
        ArrayList<List> split = new ArrayList<List>();
        List cur = null;
        int n = dotsArr.length();
        // T == 0 starts a new subpath, T == 2 is skipped
        for (int i = 0; i < n; ++i) {
            JSONObject dot;
            int t;
            if ((t = (dot = dotsArr.getJSONObject(i)).optInt("T", 1)) == 2) continue;
            // optDouble yields NaN when X or Y is missing, and that point is kept.
            float x = (float)dot.optDouble("X");
            float y = (float)dot.optDouble("Y");
            // The first kept dot opens a subpath even without T == 0. For example, T values
            // 1,1,0,1 give two subpaths of two points each.
            if (t == 0 || cur == null) {
                cur = new ArrayList();
                split.add(cur);
            }
            cur.add(new StrokePoint(x, y, 1f));
        }
        ArrayList<Stroke> out = new ArrayList<Stroke>();
        int subIdx = 0;
        for (List pts : split) {
            // The counter advances even for dropped subpaths, so a short subpath does not shift
            // the ids of later ones.
            int currentSubIdx = subIdx++;
            // Single-point subpaths produce no stroke.
            if (pts.size() < 2) {
                continue;
            }
            String id = this.legacyStrokeId(docId, pageIdx, pathIdx, currentSubIdx, pts);
            out.add(new Stroke(id, pageIdx, InkTool.PEN, LEGACY_COLOR, 1f, LEGACY_WIDTH, pts, ts, deviceId));
        }
        return out;
    }

    /**
     * Builds a signature such as "doc|0|1|0|1.000,2.000;3.500,4.000" and hashes it with
     * nameUUIDFromBytes (an MD5, type 3 UUID), so equal input always gives an equal id. Locale.US
     * keeps the decimal point fixed across devices. Points that round to the same three decimals
     * give the same id.
     */
    public final String legacyStrokeId(String docId, int pageIdx, int pathIdx, int subIdx, List<StrokePoint> points) {
        StringBuilder signature = new StringBuilder();
        signature.append(docId).append("|").append(pageIdx).append("|").append(pathIdx).append("|").append(subIdx).append("|");
        signature.append(CollectionsKt.joinToString(points, ";", "", "", -1, "...",
                point -> String.format(Locale.US, "%.3f,%.3f", ((StrokePoint) point).getX(), ((StrokePoint) point).getY())));
        byte[] byArray = signature.toString().getBytes(Charsets.UTF_8);
        UUID uuid = UUID.nameUUIDFromBytes(byArray);
        return uuid.toString();
    }
}
