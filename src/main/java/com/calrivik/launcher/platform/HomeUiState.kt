package com.calrivik.launcher.platform

import com.calrivik.launcher.domain.GridSpec

/** What the HOME mode needs. */
data class HomeUiState(
    val loading: Boolean,
    val grid: GridSpec,
    val pages: Map<Int, List<WorkspaceItem>>,
    val hotseat: List<WorkspaceItem>,
    val showLabels: Boolean,
    val iconScale: Float,
    /** Gates the notification-shade gesture. */
    val canExpandShade: Boolean,
)
