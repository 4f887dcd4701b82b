/*
 * Declares LocalLauncherDrag, a static composition local whose default value comes from the
 * factory made in the static initializer; changing a provided value recomposes the whole subtree
 * beneath the provider.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.room.InvalidationTracker$$ExternalSyntheticLambda0;

/**
 * Composition local giving descendants access to the launcher's drag state.
 */
public abstract class LauncherDragControllerKt {
    public static final StaticProvidableCompositionLocal LocalLauncherDrag;

    static {
        InvalidationTracker$$ExternalSyntheticLambda0 defaultFactory = new InvalidationTracker$$ExternalSyntheticLambda0((byte) 27);
        LocalLauncherDrag = new StaticProvidableCompositionLocal(defaultFactory);
    }
}
