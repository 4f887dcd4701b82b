/*
 * Declares how a database class's companion supplies its Room migrations, and keeps one shared map
 * of opened databases keyed by class.
 */
package com.calrivik.library.util

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import kotlin.reflect.KClass

/** Implemented by a database class's companion: the migrations its builder adds. */
interface DatabaseMigrations {
    val migrations: List<Migration>
}

/** One open database per database class; also the lock that guards opening one. */
val databases: MutableMap<KClass<*>, RoomDatabase> = mutableMapOf()
