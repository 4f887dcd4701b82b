/*
 * Suspend helpers that scroll or snap pagers, lazy grids and lazy layout semantics nodes to a
 * page; the suppressions allow use of Compose internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.calrivik.launcher.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState
import androidx.compose.foundation.lazy.layout.LazyLayoutSemanticsModifierNode
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import com.calrivik.library.util.privateField

suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) = pagerState.animateScrollToPage(page)

/**
 * The node's "state" field is read through privateField; the cast throws if it holds another type.
 */
suspend fun scrollLazyLayoutToItem(lazyState: LazyLayoutSemanticsModifierNode, page: Int) = (lazyState.privateField("state") as LazyLayoutSemanticState).scrollToItem(page)

suspend fun snapDefaultPagerToItem(pagerState: DefaultPagerState, page: Int) {
    pagerState.awaitLayoutModifier.waitForFirstLayout()
    // Example: page 7 with 5 pages gives 4; with 0 pages the upper bound becomes 0.
    val targetPage = page.coerceIn(0, (pagerState.pageCount - 1).coerceAtLeast(0))
    pagerState.snapToItem(targetPage, 0f, true)
}

suspend fun scrollLazyGridToItem(lazyState: LazyGridState, page: Int) = lazyState.scrollToItem(page)
