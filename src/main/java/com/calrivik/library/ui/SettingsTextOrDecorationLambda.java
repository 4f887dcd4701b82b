/*
 * A single composable lambda class that covers four stored behaviors chosen by variant: variant 0
 * draws a text label in a fixed color, and the other variants wrap a decoration lambda in
 * IconsKt.SlotStyle_iJQMabo using the default text style and the stored color. The constructor
 * used decides the variant: the String constructor sets 0, the int constructor sets 3, and the
 * byte constructor takes the caller's value. Variants 0 to 2 check the incoming flags and may
 * skip. The default branch always makes its call with fixed flags.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TextKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsTextOrDecorationLambda implements Function2 {
    // 0: text, 1 and 2: decoration when not skipped, 3: decoration with fixed flags
    public final byte variant;
    /**
     * Used as the label color for variant 0 and as the color given to SlotStyle_iJQMabo for the
     * others.
     */
    public final long contentColor;
    /**
     * Holds a String for variant 0 and a Function2 decoration otherwise; invoke casts it according
     * to variant.
     */
    public final Object content;

    /**
     * The caller picks the variant here; with 1 or 2 the content is treated as a decoration, and
     * with any value above 2 it runs in the default branch.
     */
    public SettingsTextOrDecorationLambda(long contentColor, Function2 content, byte variant) {
        this.variant = variant;
        this.contentColor = contentColor;
        this.content = content;
    }

    /**
     * Always produces variant 0, so content must be the text to show.
     */
    public SettingsTextOrDecorationLambda(long contentColor, String text) {
        this.variant = 0;
        this.content = text;
        this.contentColor = contentColor;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Unit unit = Unit.INSTANCE;
        long color = this.contentColor;
        Object content = this.content;
        // Values 1 and 2 run identical code; any value other than 0, 1 or 2 goes to the default
        // branch.
        switch (this.variant) {
            case 0:
                final String text = (String) content;
                final Composer composer = (Composer) composerObject;
                int intValue = (Integer) changedObject;
                // Same test as the other skippable branches: low bits equal to 2 (for example a
                // flag value of 6) make shouldRecompose false, so shouldExecute decides whether to
                // skip.
                boolean shouldRecompose = (intValue & 3) != 2;
                int skipFlag = intValue & 1;
                GapComposer gapComposer = (GapComposer) composer;
                if (gapComposer.shouldExecute(shouldRecompose, skipFlag)) {
                    OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
                    // A null style is passed, so Label receives no explicit text style from this
                    // branch.
                    IconsKt.Label(text, this.contentColor, null, gapComposer, 0);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return unit;
            case 1:
                final Function2 decoration = (Function2) content;
                final Composer composer2 = (Composer) composerObject;
                int intValue2 = (Integer) changedObject;
                boolean shouldRecompose2 = (intValue2 & 3) != 2;
                int skipFlag2 = intValue2 & 1;
                GapComposer gapComposer2 = (GapComposer) composer2;
                if (gapComposer2.shouldExecute(shouldRecompose2, skipFlag2)) {
                    OpaqueKey invocation2 = (OpaqueKey) ComposerKt.getInvocation();
                    // The decoration is wrapped using the default text style and the stored color;
                    // the final 0 is the flags argument.
                    IconsKt.SlotStyle_iJQMabo(TextStyle.Companion.getDefault(), color, decoration, gapComposer2, 0);
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
            // Behaves exactly like variant 1.
            case 2:
                final Function2 decoration2 = (Function2) content;
                final Composer composer3 = (Composer) composerObject;
                int intValue3 = (Integer) changedObject;
                boolean shouldRecompose3 = (intValue3 & 3) != 2;
                int skipFlag3 = intValue3 & 1;
                GapComposer gapComposer3 = (GapComposer) composer3;
                if (gapComposer3.shouldExecute(shouldRecompose3, skipFlag3)) {
                    OpaqueKey invocation3 = (OpaqueKey) ComposerKt.getInvocation();
                    IconsKt.SlotStyle_iJQMabo(TextStyle.Companion.getDefault(), color, decoration2, gapComposer3, 0);
                } else {
                    gapComposer3.skipToGroupEnd();
                }
                return unit;
            // Reached by the int constructor (variant 3); it makes no skip check and passes flags
            // built by updateChangedFlags(1) whatever the incoming value.
            default:
                final Composer composer4 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                IconsKt.SlotStyle_iJQMabo(TextStyle.Companion.getDefault(), color, (Function2) content, composer4, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }

    /**
     * The int parameter is not stored; this constructor only fixes variant at 3.
     */
    public SettingsTextOrDecorationLambda(long contentColor, Function2 content, int changed) {
        this.variant = 3;
        this.contentColor = contentColor;
        this.content = content;
    }
}
