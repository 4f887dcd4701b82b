/*
 * Adapts a stored text style, color, content function and changed mask into a Function2 that takes
 * a composer and a changed argument, the shape a recompose scope reruns. Both constructors only
 * copy their arguments. invoke reads the fields and, in each of its three branches, makes the same
 * call to IconsKt.SlotStyle_iJQMabo with the style, color, content, composer and the stored mask
 * passed through updateChangedFlags. The first argument must be a Composer and the second an
 * Integer, or the casts throw ClassCastException.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.internal.LayoutUtilKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves three composables, chosen by variant. All three receive the same color, style
 * and content.
 */
public final class SlotStyleLambda implements Function2 {
    // 0: slot style, 1: content color and text style provider, otherwise decoration
    public final byte variant;
    /**
     * Passed through unchanged as the second argument of the slot call.
     */
    public final long color;
    public final Function2 content;
    /**
     * The caller's changed mask, captured when the lambda was built; invoke uses this stored mask
     * on every call rather than the value passed in.
     */
    public final int changed;
    public final TextStyle style;

    /**
     * This constructor always builds variant 0, the slot style.
     */
    public SlotStyleLambda(TextStyle style, long color, Function2 content, int changed) {
        // All fields are final, so a lambda's variant and inputs never change after construction.
        this.variant = 0;
        this.style = style;
        this.color = color;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Returns Unit in every branch; the composable's output goes into the composer, not into the
     * return value.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Unit unit = Unit.INSTANCE;
        int changed = this.changed;
        TextStyle textStyle = this.style;
        // Any variant other than 0 or 1, including negative bytes, falls through to the decoration
        // branch.
        switch (this.variant) {
            case 0:
                final Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Every branch ORs the low bit into the stored changed value to force the rerun.
                // For example, 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                long slotColor = this.color;
                Function2 slotContent = this.content;
                // The argument order here is style, color, content, composer, flags, which is not
                // the field order.
                IconsKt.SlotStyle_iJQMabo(textStyle, slotColor, slotContent, composer, updateChangedFlags);
                return unit;
            // Variant 1 passes the same three fields, in the same order, as variant 0.
            case 1:
                final Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                long providedColor = this.color;
                Function2 providedContent = this.content;
                IconsKt.SlotStyle_iJQMabo(textStyle, providedColor, providedContent, composer2, updateChangedFlags2);
                return unit;
            default:
                final Composer composer3 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                long decorationColor = this.color;
                Function2 decorationContent = this.content;
                IconsKt.SlotStyle_iJQMabo(textStyle, decorationColor, decorationContent, composer3, updateChangedFlags3);
                return unit;
        }
    }

    /**
     * Takes variant explicitly. Color comes before style here, the reverse of the other
     * constructor.
     */
    public SlotStyleLambda(long color, TextStyle style, Function2 content, int changed, byte variant) {
        this.variant = variant;
        this.color = color;
        this.style = style;
        this.content = content;
        this.changed = changed;
    }
}
