package com.calrivik.launcher.ui.components;

/**
 * Has no state. Its only instance is CellMetrics.Companion.
 */
public final class CellMetrics$Companion {
    public CellMetrics$Companion() {
    }
}
