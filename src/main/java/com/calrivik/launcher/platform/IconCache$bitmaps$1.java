package com.calrivik.launcher.platform;

import android.util.LruCache;

public final class IconCache$bitmaps$1 extends LruCache {
    /**
     * maxSize counts entries, since sizeOf is not overridden here.
     */
    public IconCache$bitmaps$1(int maxSize) {
        super(maxSize);
    }
}
