/*
 * Holds LocalActivityBridge, a static composition local; when no provider supplies a value,
 * readers get whatever the factory built in the static initializer produces.
 */
package com.calrivik.launcher.platform;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.room.InvalidationTracker$$ExternalSyntheticLambda0;

public abstract class ActivityBridgeKt {
    public static final StaticProvidableCompositionLocal LocalActivityBridge;

    static {
        InvalidationTracker$$ExternalSyntheticLambda0 defaultFactory = new InvalidationTracker$$ExternalSyntheticLambda0((byte) 22);
        // As a static local, providing a new value recomposes the whole provided subtree, not only
        // the composables that read it.
        LocalActivityBridge = new StaticProvidableCompositionLocal(defaultFactory);
    }
}
