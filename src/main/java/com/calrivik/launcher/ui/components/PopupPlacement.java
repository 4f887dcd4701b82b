/*
 * Immutable value that pairs a caret's horizontal position with a flag for placing the popup above
 * its anchor, with equality, hashing and text all built from both fields.
 */
package com.calrivik.launcher.ui.components;

public final class PopupPlacement {
    public final boolean above;
    public final float caretX;

    /**
     * Arguments come as (caretX, above), the reverse of the field order.
     */
    public PopupPlacement(float caretX, boolean above) {
        this.above = above;
        this.caretX = caretX;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PopupPlacement)) {
            return false;
        }
        PopupPlacement popupPlacement = (PopupPlacement) obj;
        // Float.compare makes NaN equal to NaN and keeps 0.0f and -0.0f distinct, which matches
        // how Float.hashCode treats them.
        return this.above == popupPlacement.above && Float.compare(this.caretX, popupPlacement.caretX) == 0;
    }

    @Override
    public final int hashCode() {
        // Example: caretX 0f with above true gives 0 + 1231 * 31 = 38161.
        return Float.hashCode(this.caretX) + (Boolean.hashCode(this.above) * 31);
    }

    @Override
    public final String toString() {
        return "PopupPlacement(above=" + this.above + ", caretX=" + this.caretX + ")";
    }
}
