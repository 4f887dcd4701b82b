package com.calrivik.launcher.data;

/**
 * Declares no methods, so nothing can be called through this type.
 */
public interface LauncherItemDao {
}
