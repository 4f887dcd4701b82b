@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrivik.launcher.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.calrivik.launcher.domain.CellRect

/** Places the node at [rect] of the enclosing grid; see [CellPlacementKt.cell]. */
@Composable
fun Modifier.cell(rect: CellRect): Modifier = then(CellPlacementKt.cell(Modifier, rect, currentComposer as GapComposer))
