package com.calrivik.launcher.platform

/** Widget picker list state. */
data class WidgetPickerUiState(
    val query: String,
    val groups: List<WidgetGroup>,
    val loading: Boolean,
    val open: Boolean,
)
