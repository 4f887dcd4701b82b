/*
 * Each destination is a single data object, so entries of the same route compare equal and print
 * by name.
 */
package com.calrivik.launcher

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

/** Destinations of the navigation shell: the home screen at the root, settings above it. */
@Serializable
sealed class Route : NavKey {
    @Serializable
    data object Home : Route()

    @Serializable
    data object Settings : Route()
}
