// The descriptor builder and implementation below are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.ShortcutEntry
import com.calrivik.launcher.platform.WidgetEntry
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.library.util.NavBackStack
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.StructureKind

/**
 * Packs several small home-screen callbacks into one function type. kind picks the branch, and
 * first and second carry that branch's two captured values, cast inside the branch. A caller must
 * pair each kind with values of the matching types, or the cast throws ClassCastException.
 */
internal class HomeActionCallback(
    private val kind: Byte,
    private val first: Any,
    private val second: Any,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind.toInt()) {
            // Copies canExpandShade from the captured HomeUiState into the Boolean state. It reads
            // the HomeUiState held since construction, not a newer one.
            1 -> {
                val onGloballyPositioned = first as MutableState<Boolean>
	    val model = second as HomeUiState
                onGloballyPositioned.value = model.canExpandShade
                Unit
            }

            // Unlike the Unit branches, this returns a fresh DragPayload on each call, so two
            // calls can carry different sourceBounds if the Rect state changed between them.
            2 -> {
                val defaultConstructorMarker = second as ShortcutEntry
                val widgetId = first as MutableState<Rect>
                // A deep shortcut has no workspace id or grid cell yet, so itemId is null and the
                // source is a single first cell. The anchor is read when dragging begins.
                DragPayload(
                    itemId = null,
                    type = LauncherItemType.DEEP_SHORTCUT,
                    label = defaultConstructorMarker.label,
                    shortcut = defaultConstructorMarker,
                    rect = CellRect(0),
                    sourceBounds = widgetId.value,
                )
            }

            3 -> {
                val onAddWidget = first as NavBackStack
	    val avdPlay = second as LauncherViewModel
                // Pops only a screen above home: home hosts the picker, so it stays.
                if (onAddWidget.backend.size > 1) {
                    onAddWidget.backend.removeAt(onAddWidget.backend.lastIndex)
                }
                // Runs whether or not a screen was popped, so with only home on the stack the
                // picker still opens.
                avdPlay.openWidgetPicker()
                Unit
            }

            // Forwards the captured WidgetEntry to addWidget; nothing is returned but Unit.
            4 -> {
                val widget = first as WidgetEntry
	    val defaultConstructorMarker = second as WidgetPickerActions
                defaultConstructorMarker.addWidget(widget)
                Unit
            }

            5 -> {
	    val onFolderChange = second as () -> Unit
                val onCloseFolder = first as () -> Unit
                // second runs before first; reversing these two calls reverses the order of their
                // side effects.
                onFolderChange()
                onCloseFolder()
                Unit
            }

            0 -> {
                val viewModel = first as MutableState<Float>
	    val defaultConstructorMarker = second as LauncherViewModel
                // Hands the Float state and the view model to settleDrawer with a target of 0f.
                settleDrawer(defaultConstructorMarker, viewModel, 0f)
                Unit
            }

            else -> {
                // Builds the serial descriptor of an object serializer
	    val avdPlay = second as String
                // With no type parameters supplied, the resulting descriptor lists none.
                val descriptors = emptyArray<SerialDescriptor>()
                val structureKind: StructureKind = StructureKind.OBJECT
                // Only the serial name in second is checked: a name such as "   " throws
                // IllegalArgumentException before any descriptor is built.
                if (avdPlay.isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (structureKind is StructureKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                // No elements are added to this builder, so the element count passed below is its
                // elementNames size as built here.
                val builder = ClassSerialDescriptorBuilder(avdPlay)
                SerialDescriptorImpl(
                    avdPlay,
                    structureKind,
                    builder.elementNames.size,
                    descriptors.toList(),
                    builder
                )
            }
        }
    }
}
