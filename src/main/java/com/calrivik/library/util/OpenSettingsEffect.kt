/*
 * Runs as a suspend function of a coroutine scope. It checks the activity's launching intent and
 * adds the route to the back stack's backend list when that intent asks for app preferences.
 */
package com.calrivik.library.util

import android.app.Activity
import android.content.Intent

import com.calrivik.launcher.Route

import kotlinx.coroutines.CoroutineScope

/**
 * The settings deep link run by openSettingsIfRequested: when [activity] was started to show the
 * app's preferences (ACTION_APPLICATION_PREFERENCES), [route] is pushed onto [stack].
 */
class OpenSettingsEffect(
    val activity: Activity,
    val stack: NavBackStack,
    val route: Route,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An activity with no intent returns without changing the stack.
        val intent = activity.intent ?: return
        if (intent.action == Intent.ACTION_APPLICATION_PREFERENCES) {
            // The request is consumed, so the route is pushed once per request.
            intent.action = null
            stack.backend.add(route)
        }
    }
}
