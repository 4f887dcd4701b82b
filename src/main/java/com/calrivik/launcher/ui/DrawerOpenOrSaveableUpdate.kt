/*
 * Runs one of two actions with no arguments; the tag set by the constructor picks which one, and
 * each action keeps its inputs in six untyped slots. The popup action closes the long-press popup
 * through `HomeContent$closePopup` and then passes the view model and the third state to
 * settleDrawer. The saveable action brings a SaveableHolder up to date with a new registry, key,
 * saver, value and inputs, reading and writing its fields by name. It re-registers the holder's
 * entry only when the registry or the key has changed. Both actions return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import kotlinx.coroutines.CoroutineScope

/** Two merged lambda bodies; [switching_field] selects the one that [invoke] runs. */
@Suppress("UNCHECKED_CAST")
class DrawerOpenOrSaveableUpdate : Function0<Any?> {
    /**
     * Tag 0 comes from the popup constructor and 1 from the saveable one; any nonzero tag runs the
     * saveable body.
     */
    @JvmField val switching_field: Byte
    /**
     * The meaning of these slots depends on switching_field. With tag 0 they hold the scope, the
     * animatable, two states, the view model and a third state. With tag 1 they hold the holder,
     * saver, registry, key, inputs (in fifth) and value (in sixth).
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?

    constructor(coroutineScope: CoroutineScope, animatable: Animatable<*, *>, mutableState: MutableState<*>, mutableState2: MutableState<*>, launcherViewModel: LauncherViewModel, mutableState3: MutableState<*>) {
        this.switching_field = 0
        this.first = coroutineScope
        this.second = animatable
        this.third = mutableState
        this.fourth = mutableState2
        this.fifth = launcherViewModel
        this.sixth = mutableState3
    }

    /**
     * value is stored in sixth and inputs in fifth, the opposite of their parameter order.
     */
    constructor(holder: SaveableHolder<*>, saver: Saver<*, *>, registry: SaveableStateRegistry?, key: String, value: Any?, inputs: Array<*>) {
        this.switching_field = 1
        this.first = holder
        this.second = saver
        this.third = registry
        this.fourth = key
        this.sixth = value
        this.fifth = inputs
    }

    override fun invoke(): Any? {
        when (switching_field.toInt()) {
            0 -> {
                // Each cast assumes the popup constructor filled the slot. A value of any other
                // type throws ClassCastException here.
                val coroutineScope = first as CoroutineScope
                val animatable = second as Animatable<*, *>
                val mutableState = third as MutableState<*>
                val mutableState2 = fourth as MutableState<*>
                val launcherViewModel = fifth as LauncherViewModel
                val mutableState3 = sixth as MutableState<*>
                // The popup closes before the drawer settles at 1.0f.
                `HomeContent$closePopup`(animatable, mutableState, mutableState2, coroutineScope)
                settleDrawer(launcherViewModel, mutableState3, 1.0f)
            }
            else -> {
                val saveableHolder = first as SaveableHolder<Any?>
                val saver = second as Saver<Any?, Any>
                val registry = third as SaveableStateRegistry?
                val key = fourth as String
                val inputs = fifth as Array<Any?>
                var changed = true
                val registryChanged: Boolean
                // The registry is compared by identity, so an equal but distinct registry object
                // still counts as a change and is written to the holder.
                if (saveableHolder.privateField("registry") !== registry) {
                    saveableHolder.setPrivateField("registry", registry)
                    registryChanged = true
                } else {
                    registryChanged = false
                }
                // changed is true when the key differs, otherwise it equals registryChanged. With
                // the same registry and a new key it is true; with both the same it is false.
                if (saveableHolder.privateField("key") != key) {
                    // Unlike the registry, the key is compared by value with equals, so an equal
                    // string built elsewhere is not a change.
                    saveableHolder.setPrivateField("key", key)
                } else {
                    changed = registryChanged
                }
                // Saver, value and inputs are updated on every call, even when nothing is
                // re-registered.
                saveableHolder.setPrivateField("saver", saver)
                saveableHolder.setPrivateField("value", sixth)
                saveableHolder.setPrivateField("inputs", inputs)
                // The entry is read only after saver, value and inputs are written, so any
                // registration below runs with the new values already in place. When the holder
                // has no entry, nothing is registered here, even if the key or registry changed.
                val entry = saveableHolder.privateField("entry") as SaveableStateRegistry.Entry?
                // Re-register under the new registry or key.
                if (entry != null && changed) {
                    entry.unregister()
                    // The entry is cleared before register$1 runs, so registration happens under
                    // the current registry and key.
                    saveableHolder.setPrivateField("entry", null)
                    // register is found as a declared method with no parameters and made
                    // accessible. It is then invoked on this holder.
                    SaveableHolder::class.java.getDeclaredMethod("register").apply { isAccessible = true }.invoke(saveableHolder)
                }
            }
        }
        // Both branches end here, so callers always get Unit whichever tag ran.
        return Unit
    }
}
