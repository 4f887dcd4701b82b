/*
 * Holds the platform HapticFeedback and throws NullPointerException at construction when it is
 * null.
 */
package com.calrivik.library.ui;

import androidx.compose.ui.hapticfeedback.HapticFeedback;

public final class Haptics {
    public final HapticFeedback feedback;

    public Haptics(HapticFeedback hapticFeedback) {
        hapticFeedback.getClass();
        this.feedback = hapticFeedback;
    }
}
