package com.radaee.ink

/**
 * Parsed `.inkjson` file: identity + binding + ink state.
 *
 * @property bookVersion Binding token; null when the file has none.
 * @property legacyInkMigrated True once legacy ink was migrated.
 * @property strokes Decoded strokes.
 * @property legacyMergePending True while a legacy merge is pending.
 */
data class InkFileContents(
    val docId: String,
    val bookVersion: String?,
    val legacyInkMigrated: Boolean,
    val strokes: List<Stroke>,
    val legacyMergePending: Boolean = false,
)
