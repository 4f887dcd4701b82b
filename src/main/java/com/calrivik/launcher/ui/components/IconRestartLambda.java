/*
 * Holds the arguments of one icon call (item, modifier, scale, selected flag and changed flags)
 * and replays that call when invoked with a Composer. $r8$classId picks which of three icon
 * composables in DropBarKt receives them. The three branches differ only in their target, so one
 * class serves every icon kind.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.calrivik.launcher.platform.WorkspaceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart body for an icon composable. $r8$classId 0 calls LauncherItemIcon, 1 calls ShortcutIcon,
 * and any other value calls FolderIcon.
 */
public final class IconRestartLambda implements Function2 {
    /**
     * Set by the caller through the constructor's last argument. Only 0 and 1 are matched, so 2,
     * -1 or any other byte selects FolderIcon.
     */
    public final byte $r8$classId;
    public final WorkspaceItem f$0;
    public final Modifier f$1;
    public final float f$2;
    public final boolean f$3;
    /**
     * Changed flags from the call being replayed; the same value is reused on every invoke.
     */
    public final int f$4;

    /**
     * The constructor takes classId last but stores it first; the argument order must match the
     * field meanings f$0 to f$4.
     */
    public IconRestartLambda(WorkspaceItem item, Modifier modifier, float scale,
            boolean selected, int changed, byte classId) {
        $r8$classId = classId;
        f$0 = item;
        f$1 = modifier;
        f$2 = scale;
        f$3 = selected;
        f$4 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = $r8$classId;
        Unit unit = Unit.INSTANCE;
        // The flags captured at construction are used and the incoming changedArg is ignored.
        // OR-ing in 1 makes the callee recompose rather than skip.
        int changed = f$4;
        switch (classId) {
            case 0:
                {
                    // composerArg must be a Composer, or the cast throws ClassCastException; this
                    // holds in every branch.
                    Composer composer = (Composer) composerArg;
                    // Example: captured flags of 6 become 6 | 1 = 7 before updateChangedFlags
                    // adjusts them for the callee.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    DropBarKt.LauncherItemIcon(f$0, f$1, f$2, f$3, composer, updateChangedFlags);
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    DropBarKt.ShortcutIcon(f$0, f$1, f$2, f$3, composer, updateChangedFlags);
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    DropBarKt.FolderIcon(f$0, f$1, f$2, f$3, composer, updateChangedFlags);
                    return unit;
                }
        }
    }
}
