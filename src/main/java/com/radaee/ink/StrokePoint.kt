package com.radaee.ink

/**
 * One sample; each point is sent as three values: x, y, p.
 */
data class StrokePoint(
    val x: Float,
    val y: Float,
    /** Pressure; defaults to 1. */
    val p: Float = 1f
)
