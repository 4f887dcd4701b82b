/*
 * Wraps a Preferences DataStore backed by the "settings" file: suspend setters write typed values
 * and an eagerly collected StateFlow serves synchronous reads. Each write goes through updateData,
 * and the StateFlow picks up the new snapshot on a background IO scope. Until the first load
 * finishes, reads see empty preferences. getInstance keeps one shared instance so only one
 * DataStore is opened on the file.
 */
package com.calrivik.library.util

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class DataStoreUtils(context: Context) {
    private val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("settings") }
    )

    // Latest preferences snapshot, collected eagerly so reads never suspend
    val state: StateFlow<Preferences> = dataStore.data
        .stateIn(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            started = SharingStarted.Eagerly,
            initialValue = emptyPreferences()
        )

    /**
     * Reads a value synchronously from the latest state.
     */
    fun getWithFallback(key: Preferences.Key<*>): Any? {
        // Returns null if the key was never written or the first load has not yet landed in state.
        return state.value[key]
    }

    /**
     * Type-safe boolean setter.
     */
    suspend fun setBoolean(key: String, value: Boolean) {
        // updateData applies the transform atomically; the snapshot is copied to mutable form
        // because the received Preferences cannot be edited in place.
        dataStore.updateData { prefs ->
            val prefKey = booleanPreferencesKey(key)
            prefs.toMutablePreferences().apply {
                this[prefKey] = value
            }
        }
    }

    /**
     * Same copy-then-set pattern as setBoolean, with a long key.
     */
    suspend fun setLong(key: String, value: Long) {
        dataStore.updateData { prefs ->
            val prefKey = longPreferencesKey(key)
            prefs.toMutablePreferences().apply {
                this[prefKey] = value
            }
        }
    }

    /**
     * Same pattern, with a string key.
     */
    suspend fun setString(key: String, value: String) {
        dataStore.updateData { prefs ->
            val prefKey = stringPreferencesKey(key)
            prefs.toMutablePreferences().apply {
                this[prefKey] = value
            }
        }
    }

    /**
     * Same pattern, with a double key.
     */
    suspend fun setDouble(key: String, value: Double) {
        dataStore.updateData { prefs ->
            val prefKey = doublePreferencesKey(key)
            prefs.toMutablePreferences().apply {
                this[prefKey] = value
            }
        }
    }

    companion object {
        @Volatile
        private var instance: DataStoreUtils? = null

        fun getInstance(context: Context): DataStoreUtils {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing callers from each
                // creating an instance; the context from the first call is the one kept.
                instance ?: DataStoreUtils(context).also { instance = it }
            }
        }
    }
}
