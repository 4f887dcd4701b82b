package com.calrivik.launcher.platform

/** What the DRAWER mode needs. */
data class DrawerUiState(
    val query: String,
    val apps: List<DrawerApp>,
    val predictions: List<DrawerApp>,
    val loading: Boolean,
    val showLabels: Boolean,
    val iconScale: Float,
    val workPaused: Boolean?,
)
