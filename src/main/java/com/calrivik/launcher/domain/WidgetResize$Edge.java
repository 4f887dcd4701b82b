package com.calrivik.launcher.domain;

/**
 * Ordinals follow declaration order: Left 0, Top 1, Right 2, Bottom 3.
 */
public enum WidgetResize$Edge { Left, Top, Right, Bottom }
