package com.calrivik.launcher.platform

/** Widgets grouped under one app label. */
data class WidgetGroup(
    val appLabel: String,
    val widgets: List<Any>,
)
