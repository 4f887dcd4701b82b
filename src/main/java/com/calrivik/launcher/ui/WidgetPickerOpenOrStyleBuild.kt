/*
 * Runs one of two unrelated bodies chosen by a byte: opening the widget picker after closing a
 * popup, or rebuilding a style node's resolved properties. The five untyped fields are cast per
 * branch, so the caller must supply them in the order that branch reads; any other order fails
 * with ClassCastException. The style branch works through private fields of the node and its
 * builder. It swaps two property buffers on each build and then writes the results back to the
 * node and to a caller-held IntRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalFoundationStyleApi::class)

package com.calrivik.launcher.ui

import android.os.Trace
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.style.StyleProperties
import androidx.compose.foundation.style.EmptyStyleProperties
import androidx.compose.foundation.style.ExperimentalFoundationStyleApi
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.style.ResolvedStyle
import androidx.compose.ui.unit.Density
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Two merged lambda bodies; [switching_field] selects the one that [invoke] runs. */
class WidgetPickerOpenOrStyleBuild(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val switching_field: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Only 0 selects the picker branch; every other value runs the style build.
        when (switching_field.toInt()) {
            0 -> {
                val widgetPickerActions = first as WidgetPickerActions
                val coroutineScope = second as CoroutineScope
                // The popup closes first, then the widget picker opens.
                `HomeContent$closePopup`(third as Animatable<*, *>, fourth as MutableState<*>, fifth as MutableState<*>, coroutineScope)
                widgetPickerActions.openWidgetPicker()
            }
            else -> {
                val styleOuterNode = first as StyleOuterNode
                val density = second as Density
                val styleProperties = third as StyleProperties
                val styleProperties2 = fourth as StyleProperties
                val intRef = fifth as Ref.IntRef
                // The builder is read from the node rather than created, so successive builds
                // reuse the same builder and its two property buffers.
                val builder = styleOuterNode.privateField("builder") as ResolvedStyle
                val style = styleOuterNode.style
                // The trace covers only the build; endSection in finally keeps begin and end
                // paired even if applyStyle throws.
                Trace.beginSection("Compose:Styles:build")
                try {
                    // Node and density are stored on the builder before applyStyle runs, so the
                    // style is built against this node and this density.
                    builder.setPrivateField("node", styleOuterNode)
                    builder.setPrivateField("_density", density.density)
                    val properties = builder.privateField("properties") as StyleProperties?
                    var previous = builder.privateField("previous") as StyleProperties?
                    // The two property objects alternate. The old previous object is reset from
                    // EmptyStyleProperties and becomes the build target, while the current one
                    // becomes previous. Only the first build allocates a new object.
                    if (previous != null) {
                        EmptyStyleProperties.copyInto(previous)
                    } else {
                        previous = StyleProperties()
                    }
                    builder.setPrivateField("properties", previous)
                    builder.setPrivateField("previous", properties)
                    builder.setPrivateField("previousFromSpecs", null)
                    // The style's applyStyle runs with the builder as receiver and writes into the
                    // properties object installed just above.
                    with(style) { builder.applyStyle() }
                    builder.doneBuild()
                } finally {
                    Trace.endSection()
                }
                // Resolving and publishing happen after the trace section ends; animatingFlags
                // reach the caller through intRef.
                builder.resolveInto(0, styleProperties)
                styleOuterNode.setPrivateField("_resolved", styleProperties)
                styleOuterNode.setPrivateField("_bufferOrNull", styleProperties2)
                intRef.element = builder.animatingFlags
            }
        }
        // Both branches return Unit, so the result carries no information.
        return Unit
    }
}
