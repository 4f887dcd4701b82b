/*
 * Stores the arguments of one IconsKt.SettingsRow call and makes that call again when invoked with
 * a Composer. The captured changed flags get bit 0 set before they are passed through
 * updateChangedFlags, and mask is forwarded as given.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsRowLambda implements Function2 {
    public final String title;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function2 icon;
    public final Function2 trailing;
    public final int changed;
    /**
     * Passed as SettingsRow's last argument without being changed, separate from the changed
     * flags.
     */
    public final int mask;

    public SettingsRowLambda(String title, Modifier modifier, String subtitle, boolean enabled, Function0 onClick, Function2 icon, Function2 trailing, int changed, int mask) {
        this.title = title;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.icon = icon;
        this.trailing = trailing;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // For example, a captured changed of 0 becomes 1 before updateChangedFlags, and 5 stays 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IconsKt.SettingsRow(this.title, this.modifier, this.subtitle, this.enabled, this.onClick, this.icon, this.trailing, composer, updateChangedFlags, this.mask);
        return Unit.INSTANCE;
    }
}
