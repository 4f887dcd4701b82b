/*
 * Holds one of three bodies, fixed by the constructor used and dispatched in invoke on classId.
 * Body 0 is the lazy grid content for the drawer: it adds all apps as a single interval whose key,
 * content type and item content all read the same list. Body 1 is a draw block that draws the
 * node's content and then, while shouldDraw returns true, draws a tinted bitmap, optionally
 * mirrored. Body 2 builds a SheetState from a given SheetValue and returns it. plainCast hands the
 * composable item content to the interval without a function-arity check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calrivik.launcher.ui

import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.node.LayoutNodeDrawScope
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerUiState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import okio.internal.`ZipFilesKt$$ExternalSyntheticLambda0`

/** Merged lambda bodies; classId selects which one runs. */

class DrawerGridItemsOverlayOrSheetState : Function1<Any?, Any?> {
    /**
     * Each constructor fixes classId, and the types held in first, second and third depend on it.
     * invoke casts them to match, so they must stay in step.
     */
    val classId: Byte
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean

    /**
     * Drawer uses this constructor for the grid's content. draggable is kept in flag and passed on
     * to each cell.
     */
    constructor(list: List<*>, state: DrawerUiState, actions: DrawerActions, draggable: Boolean) {
        classId = 0
        first = list
        second = state
        third = actions
        flag = draggable
    }

    /**
     * classId 2 selects the sheet body, and flag is passed to every SheetState it builds.
     */
    constructor(
        set: Set<*>,
        function: Function0<*>,
        otherFunction: Function0<*>,
        callback: Function1<*, *>,
        flag: Boolean
    ) {
        classId = 2
        first = set
        second = function
        third = callback
        this.flag = flag
    }

    /**
     * The mirrored argument is stored in flag.
     */
    constructor(shouldDraw: Function0<*>, mirrored: Boolean, bitmap: ImageBitmap, filter: BlendModeColorFilter) {
        classId = 1
        first = shouldDraw
        flag = mirrored
        second = bitmap
        third = filter
    }

    /**
     * Any classId other than 0 or 1 reaches the sheet body.
     */
    override fun invoke(argument: Any?): Any? = when (classId.toInt()) {
        0 -> {
            val list = first as List<*>
            val state = second as DrawerUiState
            val actions = third as DrawerActions
            // argument is the grid's interval content, which this body adds to.
            val content = argument as LazyGridIntervalContent
            // key, contentType and itemContent all index into the same list, so each index must
            // mean the same item in all three.
            val keyOf = `ZipFilesKt$$ExternalSyntheticLambda0`(7.toByte())
            val size = list.size
            // A null key from keyOf fails with NullPointerException at the !!.
            val key = { index: Int -> keyOf(list[index])!! }
            val contentType = DrawerItemContentType(list, 0.toByte())
            // The item content gets the same list, so the index the grid passes picks the app
            // whose key was given.
            val itemContent = DrawerItemContent(list, state, actions, flag)
            // Every item spans one column, as set by the span lambda in the interval below.
            val composable = ComposableLambdaImpl(-1117249557, true, itemContent)
            // One interval covers every list item. An empty list adds an interval with zero items.
            content.intervals.addInterval(
                size,
                LazyGridInterval(key, { _: Int -> GridItemSpan(1) }, contentType as (Int) -> Any?, composable.plainCast())
            )
            Unit
        }

        1 -> {
            val shouldDraw = first as Function0<*>
            val bitmap = second as ImageBitmap
            val filter = third as BlendModeColorFilter
            val scope = argument as LayoutNodeDrawScope
            // The content is drawn first so the bitmap is painted over it.
            scope.drawContent()
            // shouldDraw is read on every draw, so the overlay can appear or vanish without
            // rebuilding this object.
            if (shouldDraw.invoke() as Boolean) {
                if (flag) {
                    // Draws the image flipped horizontally around the center.
                    scope.scale(-1f, 1f) {
                        // The scale pivots on the center of the draw area, so the flipped image
                        // stays in place.
                        drawImage(bitmap, colorFilter = filter)
                    }
                } else {
                    scope.drawImage(bitmap, colorFilter = filter)
                }
            }
            Unit
        }

        else -> {
            val set = first as Set<*>
            val function = second as Function0<*>
            val callback = third as Function1<*, *>
            // Only this body returns something other than Unit: it returns the new SheetState.
            val value = argument as SheetValue
            // Each call builds a new SheetState whose starting value is the given SheetValue.
            SheetState(set as Set<SheetValue>, function as () -> Float, function as () -> Float, value, callback as (SheetValue) -> Boolean, flag)
        }
    }
}

/**
 * This value as the type its use asks for, through a plain JVM cast: a Kotlin cast to a function
 * type checks the arity, which a composable lambda (arity 2 first) fails for its item content.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.plainCast(): T = this as T
