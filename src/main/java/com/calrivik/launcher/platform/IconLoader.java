/*
 * Icon lookup interface whose defaults all return null; Noop keeps those defaults, so every Noop
 * call yields no icon.
 */
package com.calrivik.launcher.platform;

import androidx.compose.ui.graphics.ImageBitmap;

/** Null-on-miss icon providers. */
public interface IconLoader {
    Companion Companion = new Companion();

    default ImageBitmap shortcutIcon(String packageName, String shortcutId, long profileSerial) {
        // shortcutIcon and appIcon throw NullPointerException on a null shortcutId or key, while
        // widgetPreview accepts any className.
        shortcutId.getClass();
        return null;
    }

    default ImageBitmap widgetPreview(long profileSerial, String className) {
        return null;
    }

    default ImageBitmap appIcon(ComponentKey key) {
        key.getClass();
        return null;
    }

    final class Companion {
        public static final Noop Noop = new Noop();
    }

    final class Noop implements IconLoader { }
}
