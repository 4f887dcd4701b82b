package com.calrivik.library.room

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver

import com.calrivik.library.util.DatabaseMigrations

import kotlinx.coroutines.Dispatchers

/**
 * Opens the database [name] of class [klass] with the bundled SQLite driver, applying the
 * migrations of its companion when the companion is a [DatabaseMigrations].
 */
fun <T : RoomDatabase> openRoomDatabase(context: Context, klass: Class<T>, name: String): T {
    val migrations = runCatching { klass.getField("Companion").get(null) as? DatabaseMigrations }
        .getOrNull()?.migrations.orEmpty()
    return Room.databaseBuilder(context, klass, context.getDatabasePath(name).absolutePath)
        .addMigrations(*migrations.toTypedArray())
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .build()
}
