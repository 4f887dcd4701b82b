/*
 * Stores the arguments of one IconsKt.SettingsSwitchRow call and makes that call again when
 * invoked with a Composer. The captured changed flags get bit 0 set before updateChangedFlags, and
 * mask is forwarded unchanged as the last argument.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsSwitchRowLambda implements Function2 {
    public final String title;
    /**
     * The switch state at capture time; it is final, so a toggled state needs a new instance.
     */
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final Modifier modifier;
    public final String subtitle;
    public final boolean enabled;
    public final Function2 icon;
    public final int changed;
    public final int mask;

    public SettingsSwitchRowLambda(String title, boolean checked, Function1 onCheckedChange, Modifier modifier, String subtitle, boolean enabled, Function2 icon, int changed, int mask) {
        this.title = title;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.icon = icon;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // For example, a captured changed of 4 becomes 5 before it is passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The arguments must stay in SettingsSwitchRow's parameter order; mask follows the
        // composer and the flags.
        IconsKt.SettingsSwitchRow(this.title, this.checked, this.onCheckedChange, this.modifier, this.subtitle, this.enabled, this.icon, composer, updateChangedFlags, this.mask);
        return Unit.INSTANCE;
    }
}
