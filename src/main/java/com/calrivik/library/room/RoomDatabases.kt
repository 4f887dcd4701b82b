/*
 * Builds a Room database from a class object and finds its migrations by reflection on the class's
 * static Companion field.
 */
package com.calrivik.library.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.calrivik.library.util.DatabaseMigrations
import kotlinx.coroutines.Dispatchers

/**
 * Opens [klass]'s database file [name] with the bundled SQLite driver, adding the migrations that
 * its companion lists.
 */
fun <T : RoomDatabase> openRoomDatabase(context: Context, klass: Class<T>, name: String): T {
    // getField throws NoSuchFieldException when the class has no public Companion field. A
    // companion that is not a DatabaseMigrations yields no migrations.
    val migrations = (klass.getField("Companion").get(null) as? DatabaseMigrations)?.migrations.orEmpty()
    // getDatabasePath puts the file under name in the app's standard database directory.
    return Room.databaseBuilder(context, klass, context.getDatabasePath(name).absolutePath)
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .addMigrations(*migrations.toTypedArray())
        .build()
}
