/*
 * Row content for a text button that shows the word Uninstall through IconsKt.Label. Its color
 * comes from the current MaterialTheme color scheme: the error color when danger is set, and the
 * primary color otherwise.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MaterialTheme.Values;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class UninstallTextLambda implements Function3 {
    public final boolean danger;

    public UninstallTextLambda(boolean danger) {
        this.danger = danger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // Throws NullPointerException if the row scope is null; the scope is not used after this.
        rowScope.getClass();
        // Only bits 0 and 4 are tested. For example, 16 & 17 = 16 gives false and lets
        // shouldExecute skip, while 17 & 17 = 17 gives true.
        boolean z = (intValue & 17) != 16;
        int i = intValue & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(z, i)) {
            OpaqueKey opaqueKey = (OpaqueKey) ComposerKt.getInvocation();
            // The outer replace group wraps the color choice. Each branch opens its own group with
            // a distinct key, so the two theme reads keep separate slots when danger flips.
            gapComposer.startReplaceGroup(-120812072);
            long j;
            if (this.danger) {
                gapComposer.startReplaceGroup(-120808709);
                j = IconsKt.errorColor(((MaterialTheme.Values) gapComposer.consume(MaterialTheme.INSTANCE.getLocalMaterialTheme())).getColorScheme());
                gapComposer.endReplaceGroup();
            } else {
                gapComposer.startReplaceGroup(-120806883);
                j = IconsKt.primaryColor(((MaterialTheme.Values) gapComposer.consume(MaterialTheme.INSTANCE.getLocalMaterialTheme())).getColorScheme());
                gapComposer.endReplaceGroup();
            }
            // The label text is fixed; only its color depends on danger.
            IconsKt.Label("Uninstall", j, null, gapComposer, 0);
            gapComposer.endReplaceGroup();
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
