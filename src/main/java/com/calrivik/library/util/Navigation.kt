/*
 * Hosts the app's Navigation 3 screens. MainNavigation wraps a NavDisplay in a Scaffold and shares
 * a result registry and a snackbar host through composition locals. On back it drops the last key
 * from the back stack. The entry helpers tag each destination as a list pane so the remembered
 * list-detail strategy can lay screens out to fit the window. The transition values pair a fade-in
 * over 180 ms with a fade-out over 130 ms.
 */
@file:OptIn(ExperimentalMaterial3AdaptiveApi::class)

package com.calrivik.library.util

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.material3.adaptive.navigation3.rememberListDetailSceneStrategy
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay

/**
 * Registers the screen for key type T and marks it as a list pane, so the list-detail strategy
 * places it without a detail placeholder.
 */
inline fun <reified T : NavKey, reified T1 : NavEntry<T>> EntryProviderScope<NavKey>.entry(noinline content: @Composable (T) -> Unit) =
    entry<T>(metadata = ListDetailSceneStrategy.listPane(), content = content)

/**
 * The default is null, so code reading this outside MainNavigation gets null instead of a
 * registry.
 */
val LocalNavResultRegistry = staticCompositionLocalOf<NavResultRegistry?> { null }

/**
 * Holds null outside MainNavigation, and there the snackbar host that MainNavigation remembers.
 */
val LocalSnackbarHostState = staticCompositionLocalOf<SnackbarHostState?> { null }

@Composable
fun MainNavigation(
    backStack: NavBackStack, bottomBar: @Composable () -> Unit = {},
    containerColor: Color = Color.Unspecified,
    navigationLambda: EntryProviderScope<NavKey>.() -> Unit,
) {
    val sceneStrategy = rememberListDetailSceneStrategy<NavKey>()
    // Remembered so the same registry lives through recompositions and results passed between
    // screens are kept.
    val registry = remember {
        NavResultRegistry()
    }

    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // For example, with Unspecified the background colour is used. contentColorFor gives
    // Unspecified for a colour that is not in the scheme, and takeOrElse then falls back to
    // onBackground.
    val actualContainerColor = if(containerColor == Color.Unspecified) MaterialTheme.colorScheme.background else containerColor
    val contentColor = MaterialTheme.colorScheme.contentColorFor(actualContainerColor)
        .takeOrElse { MaterialTheme.colorScheme.onBackground }
    // Shows app-wide messages in the snackbar
    LaunchedEffect(snackbarHostState) {
        // showSnackbar suspends until the snackbar is dismissed, so messages appear one after
        // another in the order they arrive.
        AppMessages.messages.collect { message ->
            snackbarHostState.showSnackbar(message.text)
        }
    }
    // Zero content insets mean the Scaffold adds no system-bar padding. paddingValues then only
    // reserve space for the bottom bar.
    Scaffold(
        bottomBar = bottomBar,
        containerColor = actualContainerColor,
        contentColor = contentColor,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = { paddingValues ->
            CompositionLocalProvider(LocalNavResultRegistry provides registry, LocalSnackbarHostState provides snackbarHostState) {
                NavDisplay(
                    backStack = backStack.backStack,
                    modifier = Modifier.padding(paddingValues),
                    onBack = {
                        backStack.backStack.removeAt(backStack.backStack.lastIndex)
                    },
                    sceneStrategies = listOf(sceneStrategy),
                    entryProvider = entryProvider(builder = navigationLambda)
                )
            }

        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    )
}
/**
 * The metadata lambda runs for each key, so the detail placeholder draws detailContent for the
 * same key that the list pane shows.
 */
inline fun <reified T : NavKey> EntryProviderScope<NavKey>.listDetailEntry(
    noinline listContent: @Composable (key: T) -> Unit,
    noinline detailContent: @Composable (key: T) -> Unit,
) {
    entry<T>(
        metadata = { key: T -> ListDetailSceneStrategy.listPane(detailPlaceholder = { detailContent(key) }) },
        content = listContent
    )
}



enum class Direction {
    FORWARD, BACKWARD, PREDICATIVE_BACKWARD
}

private val easing = LinearOutSlowInEasing
private val easing1 = FastOutLinearInEasing

/**
 * Push slides the new screen in from the right and the old one out to the left. With a width of
 * 1080 px, the new screen starts 54 px to the right and the old one ends 54 px to the left.
 */
val NavPush = (fadeIn(
    animationSpec = tween(
        180,
        easing = easing
    )
) + slideInHorizontally(
    animationSpec = tween(
        180,
        easing = easing
    ),
    initialOffsetX = { it / 20 }
)).togetherWith(
    fadeOut(
        animationSpec = tween(
            130,
            easing = easing1
        )
    ) + slideOutHorizontally(
        animationSpec = tween(
            130,
            easing = easing1
        ),
        targetOffsetX = { -it / 20 }
    ))

/**
 * Mirrors NavPush: it enters from the left and exits to the right, with the same durations and
 * easings.
 */
val NavPop = (fadeIn(
    animationSpec = tween(
        180,
        easing = easing
    )
) + slideInHorizontally(
    animationSpec = tween(
        180,
        easing = easing
    ),
    initialOffsetX = { -it / 20 }
)).togetherWith(
    fadeOut(
        animationSpec = tween(
            130,
            easing = easing1
        )
    ) + slideOutHorizontally(
        animationSpec = tween(
            130,
            easing = easing1
        ),
        targetOffsetX = { it / 20 }
    ))

/**
 * Uses fades only, with no horizontal slide, and keeps the 180 ms and 130 ms timing.
 */
val NavPredictivePop = fadeIn(
    animationSpec = tween(
        180,
        easing = easing
    )
).togetherWith(
    fadeOut(
        animationSpec = tween(
            130,
            easing = easing1
        )
    ))
