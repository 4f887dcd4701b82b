/*
 * Turns an app's Drawable into a square ImageBitmap of iconSizePx and keeps up to 512 of them in
 * an LruCache keyed by ComponentKey. get checks the cache first, and only on a miss calls the
 * caller's fetch function, converts the result and stores it. Failed or null fetches store
 * nothing, so the next call fetches again.
 */
package com.calrivik.launcher.platform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.Result;
import kotlin.jvm.functions.Function0;

import okio.Path$$ExternalSyntheticBUOutline0;

// Per-ComponentKey icon cache: bake the Drawable to an ImageBitmap once and reuse it.
public final class IconCache {
    private static final Companion Companion = new Companion();
    /**
     * Edge length in pixels; each cached bitmap is iconSizePx by iconSizePx.
     */
    public final int iconSizePx;
    public final Bitmaps bitmaps;

    public IconCache(int iconSizePx) {
        this.iconSizePx = iconSizePx;
        // LruCache's default sizeOf counts each entry as 1, so 512 caps the number of icons, not
        // bytes.
        this.bitmaps = new Bitmaps(512);
    }

    public final ImageBitmap get(ComponentKey key, Function0 fetchDrawable) {
        // Throws NullPointerException for a null key before touching the cache.
        key.getClass();
        LruCache<Object, Object> lruCache = this.bitmaps;
        ImageBitmap cached = (ImageBitmap) lruCache.get(key);
        if (cached != null) return cached;
        Object result;
        // Any Throwable thrown by fetchDrawable becomes a null result instead of reaching the
        // caller.
        try {
            result = fetchDrawable.invoke();
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        if (result instanceof Result.Failure) result = null;
        Drawable drawable = (Drawable) result;
        if (drawable == null) return null;
        Bitmap bitmap;
        int height = this.iconSizePx;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                Path$$ExternalSyntheticBUOutline0.m$1("bitmap is null");
                return null;
            }
            // A bitmap that is already exactly iconSizePx square is reused as is; otherwise it is
            // scaled with filtering. For example, a 192x192 bitmap with iconSizePx 144 becomes a
            // new 144x144 copy.
            bitmap = (height == bitmapDrawable.getBitmap().getWidth()) && height == bitmapDrawable.getBitmap().getHeight() ? bitmapDrawable.getBitmap() : Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), height, height, true);
        } else {
            // Draw at icon size, then restore the drawable's original bounds.
            Rect bounds = drawable.getBounds();
            bounds.getClass();
            int left = bounds.left;
            int top = bounds.top;
            int right = bounds.right;
            int bottom = bounds.bottom;
            bitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, height, height);
            Canvas canvas = new Canvas(bitmap);
            drawable.draw(canvas);
            drawable.setBounds(left, top, right, bottom);
        }
        AndroidImageBitmap androidImageBitmap = new AndroidImageBitmap(bitmap);
        // Only successful conversions are cached; a reused bitmap is the same Bitmap object the
        // BitmapDrawable holds.
        lruCache.put(key, androidImageBitmap);
        return androidImageBitmap;
    }

    public static final class Bitmaps extends LruCache {
        public Bitmaps(int maxSize) {
            super(maxSize);
        }
    }

    private static final class Companion { }
}
