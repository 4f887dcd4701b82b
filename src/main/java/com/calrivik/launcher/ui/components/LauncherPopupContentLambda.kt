package com.calrivik.launcher.ui.components

/**
 * The popup's content box; built from (modifier, content, placementState) it passes the current
 * [PopupPlacement] to the content.
 */
typealias LauncherPopupContentLambda = `LauncherPopupKt$$ExternalSyntheticLambda3`
