package com.radaee.ink

import java.util.UUID

/**
 * Immutable stroke model with a map-based wire format.
 *
 * Wire format:
 *   v: 1
 *   page: Int
 *   tool: String
 *   color: String hex
 *   opacity: Double
 *   width: Double
 *   points: List<Double>  // flat [x0,y0,p0, x1,y1,p1, ...]
 *   createdAt: Long
 *   deviceId: String
 */
data class Stroke(
    val id: String = UUID.randomUUID().toString(),
    val page: Int,
    val tool: InkTool,
    val color: String,
    val opacity: Float,
    val width: Float,
    val points: List<StrokePoint>,
    val createdAt: Long = System.currentTimeMillis(),
    val deviceId: String
) {

    /**
     * Serialize to a wire map.
     * Points are flattened as [x0,y0,p0, x1,y1,p1, ...].
     */
    fun toWireMap(): Map<String, Any> {
        // Each point becomes three Doubles, with pressure always included; for example, points
        // (1,2,0.5) and (3,4,1) give [1.0,2.0,0.5,3.0,4.0,1.0].
        val pts = points.flatMap { listOf(it.x.toDouble(), it.y.toDouble(), it.p.toDouble()) }
        return mapOf(
            "v" to 1,
            "page" to page,
            "tool" to tool.wire,
            "color" to color,
            "opacity" to opacity.toDouble(),
            "width" to width.toDouble(),
            "points" to pts,
            "createdAt" to createdAt,
            "deviceId" to deviceId
        )
    }

    /** Create a copy of this stroke with a new id and the given points. */
    fun subStroke(newPoints: List<StrokePoint>): Stroke {
        // A fresh id keeps the piece distinct from its source; page, style, createdAt and deviceId
        // are carried over.
        return copy(id = UUID.randomUUID().toString(), points = newPoints)
    }

    /** Create a sub-stroke from a contiguous range of points. */
    fun subStroke(range: IntRange): Stroke {
        // IntRange is inclusive, so last + 1 is the exclusive end; toList copies the slice off the
        // source list.
        return subStroke(points.subList(range.first, range.last + 1).toList())
    }

    companion object {
        /**
         * Deserialize from a wire map.
         * Handles flattened wire format [x0,y0,p0, x1,y1,p1, ...].
         */
        fun fromWire(id: String, data: Map<String, Any?>): Stroke? {
            // A missing or non-list points entry rejects the stroke; non-numeric entries are
            // dropped before the length check.
            val flat = (data["points"] as? List<*>)?.mapNotNull { (it as? Number)?.toFloat() } ?: return null
            // Needs at least two whole points: 9 values give 3 points, while 4 or 7 give null.
            if (flat.size < 6 || flat.size % 3 != 0) return null

            val points = (0 until flat.size step 3).map { i ->
                StrokePoint(x = flat[i], y = flat[i + 1], p = flat[i + 2])
            }

            // Only page is required; other fields fall back to defaults.
            return Stroke(
                id = id,
                page = (data["page"] as? Number)?.toInt() ?: return null,
                tool = InkTool.fromWire(data["tool"] as? String),
                color = (data["color"] as? String) ?: "#000000",
                opacity = (data["opacity"] as? Number)?.toFloat() ?: 1f,
                width = (data["width"] as? Number)?.toFloat() ?: 2f,
                points = points,
                createdAt = (data["createdAt"] as? Number)?.toLong() ?: 0L,
                deviceId = (data["deviceId"] as? String) ?: ""
            )
        }
    }
}
