package com.calrivik.library.util

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

import kotlin.reflect.KClass

/** Implemented by a database class's companion to hand its migrations to openRoomDatabase. */
interface DatabaseMigrations {
    val migrations: List<Migration>
}

/** One open database per database class; also the lock under which a database is opened. */
val databases: MutableMap<KClass<*>, RoomDatabase> = mutableMapOf()
