package com.radaee.ink

import org.json.JSONArray
import org.json.JSONObject

/**
 * `.inkjson` serializer. Stroke entries are emitted in the wire form with an explicit `id` key.
 */
object InkFile {

    /**
     * File identity and content without the per-save `exportedAt` timestamp or the unordered
     * stroke array order. Returns null if [json] isn't valid JSON.
     */
    private fun contentIgnoringExportTime(json: String): Map<*, *>? {
        // Invalid JSON yields null, so sameContent treats the pair as different and save rewrites
        // the file.
        val root = try {
            JSONObject(json)
        } catch (e: Exception) {
            return null
        }
        val o = plain(root) as Map<*, *>
        // exportedAt changes on every export, so it is dropped before comparing. The unchecked
        // cast holds because JSON object keys are always strings.
        val m = (o.toMutableMap() as MutableMap<String, Any?>).apply { remove("exportedAt") }
        (m["strokes"] as? List<*>)?.also { list ->
            m["strokes"] = list.sortedBy { (it as? Map<*, *>)?.get("id") as? String ?: "" }
        }
        return m
    }

    /**
     * Serialize [strokes] for [docId]. When [bookVersion] is non-null it is written as JSON `bookVersion`;
     * null omits the field.
     * When [legacyInkMigrated] is true, writes `legacyInkMigrated`.
     * When [legacyMergePending] is true, writes `legacyMergePending`.
     */
    fun export(
        docId: String,
        strokes: Collection<Stroke>,
        bookVersion: String? = null,
        legacyInkMigrated: Boolean = false,
        legacyMergePending: Boolean = false
    ): String {
        val root = JSONObject()
        root.put("version", 1)
        root.put("docId", docId)
        // This differs on every call. sameContent ignores it, so an otherwise unchanged save does
        // not rewrite the file.
        root.put("exportedAt", System.currentTimeMillis())
        bookVersion?.let { root.put("bookVersion", it) }
        if (legacyInkMigrated) root.put("legacyInkMigrated", true)
        if (legacyMergePending) root.put("legacyMergePending", true)
        val arr = JSONArray()
        for (s in strokes) {
            val o = JSONObject(s.toWireMap())
            // This put comes after the wire map, so it replaces any id key that toWireMap
            // returned.
            o.put("id", s.id)
            arr.put(o)
        }
        root.put("strokes", arr)
        return root.toString()
    }

    /** Convert a [JSONObject]/[JSONArray] tree into plain Map/List structures. */
    private fun plain(o: Any?): Any? = when (o) {
        is JSONObject -> o.keys().asSequence().associateWith { plain(o.get(it)) }
        is JSONArray -> (0 until o.length()).map { plain(o.get(it)) }
        // JSON null becomes Kotlin null so that values compare by plain equality.
        JSONObject.NULL -> null
        else -> o
    }

    /** Accept the expected handle, or **any** 64-hex sha256. */
    fun docIdMatches(fileDocId: String, expected: String): Boolean =
        fileDocId == expected || SHA256_HEX.matches(fileDocId)

    private val SHA256_HEX = Regex("^[0-9a-fA-F]{64}$")

    /**
     * Parse, returning the strokes only if the file is valid **and its `docId` matches [expectedDocId]**
     * (or is a 64-hex sha256 — see [docIdMatches]). Returns null on any mismatch or invalid file.
     */
    fun import(json: String, expectedDocId: String): List<Stroke>? {
        val parsed = parse(json) ?: return null
        if (!docIdMatches(parsed.docId, expectedDocId)) return null
        return parsed.strokes
    }

    /**
     * Merge a **legacy** `.inkjson` ([contents]) into the canonical local file ([local]).
     * Legacy strokes are prepended in file order; on stroke id collision the legacy stroke is kept.
     */
    fun mergeLegacy(local: InkFileContents, contents: InkFileContents?): InkFileContents {
        val olderStrokes = contents?.strokes ?: emptyList()
        val olderIds = olderStrokes.map { it.id }.toHashSet()
        // Legacy strokes come first, and a local stroke is dropped when its id is already in
        // legacy. For example, legacy [a,b] with local [b,c] gives [a,b,c], where b is the legacy
        // copy.
        val mergedStrokes = olderStrokes + local.strokes.filterNot { it.id in olderIds }
        return InkFileContents(
            docId = local.docId,
            bookVersion = local.bookVersion ?: contents?.bookVersion,
            legacyInkMigrated = local.legacyInkMigrated,
            strokes = mergedStrokes,
            legacyMergePending = false
        )
    }

    /** Full parse of [json] (strokes + `bookVersion` + `legacyInkMigrated` + `legacyMergePending`); null on invalid. */
    fun parse(json: String): InkFileContents? {
        val root = try {
            JSONObject(json)
        } catch (e: Exception) {
            return null
        }
        // optInt returns 0 when the key is absent, so a missing version is rejected like any value
        // other than 1.
        if (root.optInt("version") != 1) return null
        // A missing or JSON-null docId rejects the whole file rather than a single stroke.
        if (!root.has("docId") || root.isNull("docId")) return null
        val fileDocId = root.optString("docId")
        val bookVersion = if (root.has("bookVersion") && !root.isNull("bookVersion")) {
            root.optString("bookVersion")
        } else {
            null
        }
        val arr = root.optJSONArray("strokes") ?: JSONArray()
        val list = ArrayList<Stroke>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val id = o.optString("id", "")
            // A stroke with a missing or empty id is skipped, not treated as fatal.
            if (id.isEmpty()) continue
            // JSONObject -> Map; nested arrays become lists.
            val m = HashMap<String, Any?>()
            val it = o.keys()
            while (it.hasNext()) {
                val k = it.next()
                val v = o.get(k)
                // Only top-level arrays are converted. Arrays inside them and nested objects stay
                // as org.json types.
                m[k] = if (v is JSONArray) (0 until v.length()).map { v.get(it) } else v
            }
            // If fromWire returns null, that stroke is dropped and the rest still load.
            Stroke.fromWire(id, m)?.let { list.add(it) }
        }
        return InkFileContents(
            docId = fileDocId,
            bookVersion = bookVersion,
            legacyInkMigrated = root.optBoolean("legacyInkMigrated", false),
            strokes = list,
            legacyMergePending = root.optBoolean("legacyMergePending", false)
        )
    }

    fun sameContent(a: String, b: String): Boolean {
        val first = contentIgnoringExportTime(a) ?: return false
        val second = contentIgnoringExportTime(b) ?: return false
        return first == second
    }
}
