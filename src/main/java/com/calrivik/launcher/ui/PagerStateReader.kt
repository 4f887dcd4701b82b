/*
 * Reads PagerState on each call: kind 0 returns currentPage plus the offset fraction (2 and 0.25
 * give 2.25); other kinds return pageCount.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.pager.PagerState

internal class PagerStateReader(
    private val state: PagerState,
    private val kind: Byte,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind.toInt()) {
            0 -> state.currentPage + state.currentPageOffsetFraction
            1 -> state.pageCount
            else -> state.pageCount
        }
    }
}
