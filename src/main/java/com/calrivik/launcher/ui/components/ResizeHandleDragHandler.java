/*
 * Pointer input handler for a resize handle that runs Compose's detectDragGestures once the cell
 * size is positive. Its four callbacks share one mutable float state. One is built from that state
 * at drag start, two reset it and release on end or cancel, and the drag callback also gets the
 * axis flag, cell size, current rect, edge and onStep. The call suspends in the given continuation
 * until the gesture loop returns.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.material3.SwitchKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import com.calrivik.launcher.domain.CellRect;
import com.calrivik.launcher.domain.WidgetResize;
import com.calrivik.launcher.ui.ResizeDragStartReset;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResizeHandleDragHandler implements PointerInputEventHandler {
    public final int cellSizePx;
    /**
     * Shared by every drag callback below; the end and cancel callbacks set it back to 0.
     */
    public final MutableFloatState accumulated;
    public final Function0 onRelease;
    public final boolean horizontal;
    public final CellRect rect;
    public final WidgetResize.Edge edge;
    public final Function2 onStep;

    public ResizeHandleDragHandler(int cellSizePx, MutableFloatState accumulated, Function0 onRelease, boolean horizontal, CellRect rect, WidgetResize.Edge edge, Function2 onStep) {
        this.cellSizePx = cellSizePx;
        this.accumulated = accumulated;
        this.onRelease = onRelease;
        this.horizontal = horizontal;
        this.rect = rect;
        this.edge = edge;
        this.onStep = onStep;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        int cellSizePx = this.cellSizePx;
        Unit unit = Unit.INSTANCE;
        // No drag handling until the cell size is known
        if (cellSizePx <= 0) {
            // Returning Unit here ends the handler without waiting for any pointer event.
            return unit;
        }
        // detectDragGestures takes onDragStart, onDragEnd, onDragCancel and onDrag in that order,
        // so kind 0 runs on a normal end and kind 1 on a cancel.
        return DragGestureDetectorKt.detectDragGestures(pointerInputScope, new ResizeDragStartReset(this.accumulated, (byte) 2), new ResizeResetLambda(this.onRelease, this.accumulated, (byte) 0), new ResizeResetLambda(this.onRelease, this.accumulated, (byte) 1), new SwitchKt$$ExternalSyntheticLambda1(this.horizontal, this.cellSizePx, this.rect, this.edge, this.onStep, this.accumulated), continuation);
    }
}
