package com.radaee.ink

import android.util.Log
import java.io.File

/**
 * Per-book ink snapshot in a directory.
 *
 * Single canonical file:
 * ```
 * {bookId}_ink.json
 * ```
 *
 * Legacy `.inkjson` files are discovered in one directory scan only when the canonical file is missing.
 */
object InkLocalStore {

    private fun file(dir: File, bookId: String): File =
        File(dir, bookId + "_ink.json")

    /**
     * Load Ink strokes from the local file, or null if missing/rejected.
     * Scans for legacy docId-scoped files only when the canonical `{bookId}_ink.json` does not exist.
     * Throws [InkFileUnavailableException] when the file can't be read or a rejected file can't be moved aside.
     *
     * Synchronized with save().
     */
    @JvmStatic
    @Synchronized
    fun load(dir: File?, bookId: String): InkFileContents? {
        if (dir == null) {
            Log.w("InkLocalStore", "load bookId=$bookId skip: dir == null")
            return null
        }
        val f = file(dir, bookId)
        // The legacy scan runs only when the canonical file is absent. An existing file, even one
        // that is unreadable or rejected, never triggers it.
        if (!f.exists()) return loadLegacyDocIdFiles(dir, bookId)
        // File exists — a read failure throws instead of falling through to legacy migration.
        val content = try {
            f.readText()
        } catch (e: Exception) {
            Log.e("InkLocalStore", "load bookId=$bookId path=${f.absolutePath} read failed — keep file, no save", e)
            throw InkFileUnavailableException("cannot read ${f.absolutePath}", e)
        }
        // A parse exception is handled like invalid content, so the file is moved aside.
        val parsed = try {
            InkFile.parse(content)
        } catch (e: Exception) {
            null
        }
        if (parsed != null && InkFile.docIdMatches(parsed.docId, bookId)) {
            return parsed
        }
        Log.w("InkLocalStore", "load bookId=$bookId path=${f.absolutePath} rejected docId=${parsed?.docId}")
        // If the move fails, load throws instead of returning null, so a rejected file is never
        // reported as missing. After a successful move, the next load scans the legacy files.
        if (!moveAside(f)) {
            throw InkFileUnavailableException("cannot move rejected ${f.absolutePath} aside", null)
        }
        return null
    }

    /** Merge legacy docId-scoped `.inkjson` files when the canonical local file is absent. */
    private fun loadLegacyDocIdFiles(dir: File, bookId: String): InkFileContents? {
        // listFiles returns null if dir is not a readable directory, and that yields null here.
        // Sorting by name fixes the merge order.
        val legacyFiles = dir.listFiles { f -> f.isFile && f.name.endsWith(".inkjson") }
            ?.sortedBy { it.name }
            ?: return null
        val merged = LinkedHashMap<String, Stroke>()
        val candidatesToArchive = mutableListOf<File>()
        legacyFiles.forEach { legacy ->
            val legacyContents = try {
                InkFile.parse(legacy.readText())
            } catch (e: Exception) {
                Log.e("InkLocalStore", "legacy read failed ${legacy.absolutePath}", e)
                null
            }
            if (legacyContents == null || !InkFile.docIdMatches(legacyContents.docId, bookId)) {
                return@forEach
            }
            for (stroke in legacyContents.strokes) {
                // On an id collision, the file that comes first by name keeps its stroke.
                if (!merged.containsKey(stroke.id)) {
                    merged[stroke.id] = stroke
                }
            }
            // Only files that parsed and matched bookId get archived. All other .inkjson files are
            // left in place.
            candidatesToArchive.add(legacy)
        }
        if (candidatesToArchive.isEmpty()) return null

        val mergedList = merged.values.toList()
        if (mergedList.isEmpty()) {
            // No recoverable strokes — archive the legacy files and return null
            candidatesToArchive.forEach { legacy ->
                legacy.renameTo(File(dir, "${legacy.name}.migrated"))
            }
            return null
        }

        // Save before archiving the legacy files
        val saved = save(
            dir, bookId, mergedList,
            bookVersion = null,
            legacyInkMigrated = false,
            legacyMergePending = true
        )
        // Archiving happens only after a successful save, so the strokes stay on disk in at least
        // one form. On failure the legacy files remain for a later load. The nested save call
        // reenters the monitor that load already holds.
        if (saved) {
            // Save succeeded — archive legacy files
            candidatesToArchive.forEach { legacy ->
                legacy.renameTo(File(dir, "${legacy.name}.migrated"))
            }
        } else {
            Log.e("InkLocalStore", "legacy bookId=$bookId save failed, keep ${candidatesToArchive.size} .inkjson files for retry")
        }

        // The merged strokes are returned even when the save failed. legacyMergePending is true
        // here, matching what save was asked to write.
        return InkFileContents(
            docId = bookId,
            bookVersion = null,
            legacyInkMigrated = false,
            strokes = mergedList,
            legacyMergePending = true
        )
    }

    /**
     * Move [f] aside with a timestamp suffix. Returns false on failure.
     */
    private fun moveAside(f: File): Boolean {
        // The millisecond suffix keeps earlier rejected copies from being overwritten.
        val aside = File(f.parentFile, "${f.name}.rejected-${System.currentTimeMillis()}")
        val ok = try {
            f.renameTo(aside)
        } catch (e: Exception) {
            false
        }
        if (ok) {
            Log.w("InkLocalStore", "moved ${f.absolutePath} -> ${aside.name}")
        } else {
            Log.e("InkLocalStore", "cannot move ${f.absolutePath} aside")
        }
        return ok
    }

    /** Raw bytes + mtime of the canonical `{bookId}_ink.json` only. */
    @JvmStatic
    @Synchronized
    fun readForUpload(dir: File?, bookId: String): InkUpload? {
        if (dir == null) return null
        val f = file(dir, bookId)
        if (!f.isFile) return null
        return try {
            val lastModified = f.lastModified()
            InkUpload(f.readBytes(), lastModified)
        } catch (e: Exception) {
            Log.e("InkLocalStore", "readForUpload bookId=$bookId path=${f.absolutePath} failed", e)
            null
        }
    }

    /**
     * Write canonical `{bookId}_ink.json`.
     * Uses atomic write (temp file + rename) to prevent partial writes on crash, and skips if content unchanged.
     * Returns true if the file was written (or unchanged), false on failure.
     */
    @JvmStatic
    @Synchronized
    fun save(
        dir: File?,
        bookId: String,
        strokes: List<Stroke>,
        bookVersion: String?,
        legacyInkMigrated: Boolean,
        legacyMergePending: Boolean = false
    ): Boolean {
        if (dir == null) {
            Log.w("InkLocalStore", "save bookId=$bookId skip: dir == null")
            return false
        }
        return try {
            dir.mkdirs()
            val target = file(dir, bookId)
            val newContent = InkFile.export(
                bookId,
                strokes,
                bookVersion,
                legacyInkMigrated,
                legacyMergePending
            )
            // The comparison ignores exportedAt and stroke order by id. An unchanged save leaves
            // the file and its mtime untouched, yet still returns true.
            if (target.isFile) {
                val oldContent = target.readText()
                if (InkFile.sameContent(oldContent, newContent)) {
                    return true
                }
            }
            // Atomic write: write to temp then rename (prevents corruption on crash)
            val temp = File(dir, "${target.name}.tmp")
            temp.writeText(newContent)
            val renamed = temp.renameTo(target)
            // Deleting the temp file on a failed rename keeps a stale .tmp from being left behind.
            if (!renamed) temp.delete()
            renamed
        } catch (e: Exception) {
            Log.e("InkLocalStore", "save bookId=$bookId dir=$dir strokes=${strokes.size} failed", e)
            false
        }
    }

    /** Do **not** create `{bookId}_ink.json` when [strokes] is empty. */
    @JvmStatic
    @Synchronized
    fun saveUnlessNewAndEmpty(
        dir: File?,
        bookId: String,
        strokes: List<Stroke>,
        bookVersion: String?,
        legacyInkMigrated: Boolean,
        legacyMergePending: Boolean = false
    ): Boolean {
        // Empty strokes only skip the write when no file exists yet. An existing file is still
        // overwritten with an empty list. A null dir falls through to save, which returns false.
        if (dir != null && strokes.isEmpty() && !file(dir, bookId).exists()) {
            return false
        }
        return save(
            dir,
            bookId,
            strokes,
            bookVersion,
            legacyInkMigrated,
            legacyMergePending
        )
    }

    /** Set the canonical local snapshot mtime. */
    @JvmStatic
    @Synchronized
    fun setLastModified(dir: File?, bookId: String, ms: Long): Boolean {
        if (dir == null) return false
        val f = file(dir, bookId)
        // Only an existing canonical file is touched. Otherwise this returns false.
        if (!f.isFile) return false
        return f.setLastModified(ms)
    }
}
