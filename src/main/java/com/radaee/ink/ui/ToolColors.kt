package com.radaee.ink.ui

import androidx.compose.ui.graphics.Color

// Colour palette for the ink tool surfaces.
internal data class ToolColors(
    val bg: Color,
    val canvas: Color,
    val grid: Color,
    val bar: Color,
    val ink: Color,
    val inkSoft: Color,
    val label: Color,
    val divider: Color,
    val popup: Color,
    val segTrack: Color,
    val segChip: Color,
    val heading: Color,
    val moreCircle: Color,
    val accent: Color = Color(0xFF2D7CF6)
)
