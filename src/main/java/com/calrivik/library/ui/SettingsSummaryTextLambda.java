/*
 * Draws a small summary label as a composable lambda: invoke checks whether it may skip, then
 * reads the theme's bodySmall text style, picks a color and calls IconsKt.Label with the stored
 * text. The color is either derived from the theme's color scheme or the stored color, depending
 * on useDefaultColor. Each color branch opens and closes its own replace group so the group
 * structure stays consistent whichever branch runs.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.MaterialTheme.Values;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsSummaryTextLambda implements Function2 {
    public final boolean useDefaultColor;
    public final long color;
    public final String text;

    public SettingsSummaryTextLambda(boolean useDefaultColor, long color, String text) {
        this.useDefaultColor = useDefaultColor;
        this.color = color;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        int changed = (Integer) changedObject;
        // The low two bits of the flags decide this: for example, 2 or 6 give false, while 0, 1 or
        // 3 give true; skipFlag is just bit 0.
        boolean shouldRecompose = (changed & 3) != 2;
        int skipFlag = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        // When shouldExecute returns false, nothing is emitted and the composer moves to the end
        // of the current group.
        if (gapComposer.shouldExecute(shouldRecompose, skipFlag)) {
            OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
            CompositionLocal localMaterialTheme = MaterialTheme.INSTANCE.getLocalMaterialTheme();
            // The text style always comes from the current theme's typography, even when a custom
            // color is supplied.
            TextStyle textStyle = ((MaterialTheme.Values) gapComposer.consume(localMaterialTheme)).getTypography().getBodySmall();
            long onSurfaceVariant;
            if (this.useDefaultColor) {
                // Both branches open and close a replace group with different keys, so switching
                // useDefaultColor replaces that group instead of mismatching the recorded
                // structure.
                gapComposer.startReplaceGroup(515955209);
                // The default color is computed by IconsKt.onSurfaceVariantColor from the theme's
                // color scheme, which is read again through the same composition local.
                onSurfaceVariant = IconsKt.onSurfaceVariantColor(((MaterialTheme.Values) gapComposer.consume(localMaterialTheme)).getColorScheme());
                gapComposer.endReplaceGroup();
            } else {
                // This group is empty but is still opened and closed so that this branch has its
                // own group, just like the other branch.
                gapComposer.startReplaceGroup(515955909);
                gapComposer.endReplaceGroup();
                onSurfaceVariant = this.color;
            }
            // The final 0 is the flags argument passed to Label.
            IconsKt.Label(this.text, onSurfaceVariant, textStyle, gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
