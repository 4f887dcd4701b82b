/*
 * Declares the Room database for one table of launcher items at schema version 1, exposing its DAO
 * and an empty migration list through the companion.
 */
package com.calrivik.launcher.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.calrivik.library.util.DatabaseMigrations

@Database(
    entities = [LauncherItemEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class LauncherDatabase : RoomDatabase() {
    abstract fun itemDao(): LauncherItemDao

    companion object : DatabaseMigrations {
        override val migrations: List<Migration> = emptyList()
    }
}
