/*
 * Holds the shared default GridSpec and the LocalIconLoader composition local, whose fallback
 * value comes from the factory set in the static initializer.
 */
package com.calrivik.launcher.platform;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.room.InvalidationTracker$$ExternalSyntheticLambda0;

import com.calrivik.launcher.domain.GridSpec;

public abstract class LauncherUiContractKt {
    public static final GridSpec DefaultGrid = new GridSpec(5, 5, 5);
    public static final StaticProvidableCompositionLocal LocalIconLoader;

    static {
        InvalidationTracker$$ExternalSyntheticLambda0 defaultFactory = new InvalidationTracker$$ExternalSyntheticLambda0((byte) 23);
        // Composables that read LocalIconLoader without an enclosing provider receive this
        // factory's value.
        LocalIconLoader = new StaticProvidableCompositionLocal(defaultFactory);
    }
}
