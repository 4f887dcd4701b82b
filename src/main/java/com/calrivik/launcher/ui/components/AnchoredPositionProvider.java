/*
 * Computes a popup's position from the stored anchor rect. The popup is centered on the anchor
 * horizontally and kept between the side margins. It sits gapPx below the anchor, or gapPx above
 * it when below would cross the bottom margin. Besides returning the packed IntOffset, each call
 * writes the offset and a PopupPlacement into the two MutableStates that onPlaced carries.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.material3.ButtonKt$$ExternalSyntheticLambda4;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * Positions a popup below its anchor rect, horizontally centered on it and clamped to
 * the window, flipping above when there is no room below. Reports where it actually
 * landed so the popup can follow the clamp.
 */
public final class AnchoredPositionProvider extends PackedPopupPositionProvider {
    public final Rect anchor;
    public final int gapPx;
    public final int marginPx;
    public final ButtonKt$$ExternalSyntheticLambda4 onPlaced;

    public AnchoredPositionProvider(Rect anchor, int gapPx, int marginPx, ButtonKt$$ExternalSyntheticLambda4 onPlaced) {
        this.anchor = anchor;
        this.gapPx = gapPx;
        this.marginPx = marginPx;
        this.onPlaced = onPlaced;
    }

    @Override
    public final long calculatePosition_llwVHH4(long windowSize, long popupSize, IntRect anchorBounds,
            LayoutDirection layoutDirection) {
        int popupWidth = (int) (popupSize >> 32);
        int marginPx = this.marginPx;
        int maxX = (int) (windowSize >> 32) - popupWidth - marginPx;
        // If the popup is wider than the window minus both margins, maxX falls below marginPx;
        // raising it keeps coerceIn's range non-empty, because coerceIn throws when min exceeds
        // max. Example: window 1080, popup 400 and margin 16 give maxX 664, so an anchor centered
        // at 1000 yields 800, which is clamped to 664.
        int upperX = maxX < marginPx ? marginPx : maxX;
        Rect anchor = this.anchor;
        int x = RangesKt.coerceIn(MathKt.roundToInt((anchor.getLeft() + anchor.getRight()) / 2.0F
                - popupWidth / 2.0F), marginPx, upperX);
        int belowTop = MathKt.roundToInt(anchor.getBottom());
        int gapPx = this.gapPx;
        int y = belowTop + gapPx;
        int popupHeight = (int) (popupSize & 0xffffffffL);
        boolean fitsBelow;
        // Example: window height 2000, anchor bottom 1500, gap 8, popup 600 and margin 16 give
        // 1508 + 600 + 16 = 2124, which exceeds 2000, so the popup flips above.
        if (y + popupHeight + marginPx <= (int) (windowSize & 0xffffffffL)) {
            fitsBelow = true;
        } else {
            fitsBelow = false;
        }
        if (!fitsBelow) {
            int aboveY = MathKt.roundToInt(anchor.getTop()) - gapPx - popupHeight;
            // Above the anchor only the top margin is enforced, so a tall popup can overlap the
            // anchor.
            y = aboveY >= marginPx ? aboveY : marginPx;
        }
        // Packed IntOffset: x in the high 32 bits, y in the low 32 bits.
        long position = (long) x << 32 | y & 0xffffffffL;
        boolean above = !fitsBelow;
        // The first field is the anchor's center in popup-local x, 1000 - 664 = 336 in the example
        // above.
        PopupPlacement placement = new PopupPlacement((anchor.getLeft() + anchor.getRight()) / 2.0F
                - x, above);
        ButtonKt$$ExternalSyntheticLambda4 onPlaced = this.onPlaced;
        MutableState offsetState = (MutableState) onPlaced.f$0;
        MutableState placementState = (MutableState) onPlaced.f$1;
        long offset = (long) Float.floatToRawIntBits((int) (position >> 32)) << 32
                | Float.floatToRawIntBits((int) (position & 0xffffffffL)) & 0xffffffffL;
        offsetState.setValue(VectorConvertersKt.getVectorConverter(Offset.Companion).getConvertFromVector().invoke(new AnimationVector2D(x, y)));
        placementState.setValue(placement);
        return position;
    }
}
