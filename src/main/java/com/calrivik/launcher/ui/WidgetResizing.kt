package com.calrivik.launcher.ui

import androidx.compose.runtime.compositionLocalOf

/** The id of the home widget whose resize frame is shown, or null while none is resized. */
val LocalResizingWidget = compositionLocalOf<Long?> { null }
