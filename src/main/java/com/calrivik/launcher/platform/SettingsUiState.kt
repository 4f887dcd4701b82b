package com.calrivik.launcher.platform

/** Grid and display preferences. */
data class SettingsUiState(
    val columns: Int = 5,
    val rows: Int = 5,
    val hotseatSlots: Int = 5,
    val showLabels: Boolean = true,
    val iconScale: Float = 1f,
    val isDefaultHome: Boolean = false,
)
