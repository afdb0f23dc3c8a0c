package com.radaee.ink

/** A position in PDF user space on a page. */
data class PdfPos(val page: Int, val x: Float, val y: Float)
