package com.calrivik.launcher.domain

/**
 * The launcher's grid shape as pure data: desktop columns/rows and hotseat slot count.
 */
data class GridSpec(val columns: Int, val rows: Int, val hotseatSlots: Int)
