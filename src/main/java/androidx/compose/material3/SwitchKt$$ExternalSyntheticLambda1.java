/*
 * Turns a drag on one resize handle into whole-cell proposals. Each event adds its movement along
 * the handle's axis to f$5, which is shared across events; at most one cell is proposed per event,
 * and the remainder waits in f$5.
 */
package androidx.compose.material3;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.calrivik.launcher.domain.CellRect;
import com.calrivik.launcher.domain.WidgetResize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A resize handle's onDrag: sums the drag along the handle's axis in f$5, and each time the sum
 * reaches a whole cell, offers f$2 grown or shrunk by that cell on edge f$3 to onStep f$4 and
 * takes the cell off the sum.
 */
public final class SwitchKt$$ExternalSyntheticLambda1 implements Function2 {
    public final boolean f$0;
    public final int f$1;
    public final CellRect f$2;
    public final WidgetResize.Edge f$3;
    public final Function2 f$4;
    public final MutableFloatState f$5;

    public SwitchKt$$ExternalSyntheticLambda1(boolean horizontal, int cellSizePx, CellRect rect, WidgetResize.Edge edge,
            Function2 onStep, MutableFloatState accumulated) {
        this.f$0 = horizontal;
        this.f$1 = cellSizePx;
        this.f$2 = rect;
        this.f$3 = edge;
        this.f$4 = onStep;
        this.f$5 = accumulated;
    }

    @Override
    public final Object invoke(Object changeArg, Object dragAmountArg) {
        PointerInputChange change = (PointerInputChange) changeArg;
        long dragAmount = ((Offset) dragAmountArg).getPackedValue();
        // Consuming the change keeps other pointer handlers that check consumption from acting on
        // the same drag.
        change.consume();
        // Packed Offset: x in the high 32 bits, y in the low 32 bits.
        float delta = f$0 ? Float.intBitsToFloat((int) (dragAmount >> 32)) : Float.intBitsToFloat((int) dragAmount);
        float total = f$5.getFloatValue() + delta;
        // With f$1 = 100, a stored 80 plus a delta of 30 gives 110: step is +1, a Right edge turns
        // (2, 1, 2, 2) into (2, 1, 3, 2), and 10 is stored.
        if (Math.abs(total) >= f$1) {
            // +1 moves the edge right or down by a cell, -1 left or up.
            int step = total > 0 ? 1 : -1;
            CellRect rect = f$2;
            CellRect next;
            switch (f$3) {
                case Left:
                    // The origin and the span change together, so the opposite edge stays put:
                    // step +1 turns (2, 1, 2, 2) into (3, 1, 1, 2).
                    next = new CellRect(rect.getCellX() + step, rect.getCellY(), rect.getSpanX() - step, rect.getSpanY());
                    break;
                case Top:
                    next = new CellRect(rect.getCellX(), rect.getCellY() + step, rect.getSpanX(), rect.getSpanY() - step);
                    break;
                case Right:
                    next = new CellRect(rect.getCellX(), rect.getCellY(), rect.getSpanX() + step, rect.getSpanY());
                    break;
                default:
                    next = new CellRect(rect.getCellX(), rect.getCellY(), rect.getSpanX(), rect.getSpanY() + step);
                    break;
            }
            // A rect is never shrunk below one cell.
            if (next.getSpanX() >= 1 && next.getSpanY() >= 1) {
                f$4.invoke(next, f$3);
            }
            // The cell leaves the sum even when the proposal was refused, so dragging past the
            // minimum does not keep building up.
            total -= step * f$1;
        }
        f$5.setFloatValue(total);
        return Unit.INSTANCE;
    }
}
