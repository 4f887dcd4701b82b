/*
 * Draws a clickable circular outline in the theme's primary colour, with its diameter given in dp
 * as a float.
 */
@file:JvmName("DropBarKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The ring drawn around an item while a dragged item hovers to merge into it: a circle [size] dp
 * across; a tap on it runs [onClick].
 */
@Composable
fun MergeRing(size: Float, onClick: () -> Unit, modifier: Modifier) {
    // size comes first, so the 2 dp border is drawn inside the sized box. The click area is that
    // whole square box, not just the ring.
    Box(
        modifier
            .size(size.dp)
            .border(2.dp, MaterialTheme.colorScheme.primary, CircleShape)
            .clickable(onClick = onClick),
    )
}
