/*
 * Performs one fixed navigation step on the shared back stack each time it is invoked, editing its
 * backend list directly.
 */
package com.calrivik.launcher.ui

import com.calrivik.launcher.Route
import com.calrivik.library.util.NavBackStack

/** Back stack action: [classId] 0 opens the settings page, any other value pops the top entry. */
class OpenSettingsOrPopBack(val backStack: NavBackStack, val classId: Byte) : Function0<Any?> {

    override fun invoke(): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val settings = Route.Settings
                // Settings is pushed on top even if it is already on the stack.
                backStack.backend.add(settings)
                return Unit
            }

            else -> {
                val backend = backStack.backend
                // Popping an empty stack does nothing, and any non-zero classId pops.
                if (!backend.isEmpty()) {
                    // Removing at size - 1 drops the most recently added entry, so a pop right
                    // after an open removes that Settings route.
                    backend.removeAt(backend.size - 1)
                }
                return Unit
            }
        }
    }
}
