package com.calrivik.launcher.platform;

/**
 * Has no fields or methods. IconCache keeps one private instance.
 */
public final class IconCache$Companion { }
