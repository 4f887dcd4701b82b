/*
 * Holds one captured value and, on invoke, runs one of twenty bodies chosen by kind, casting the
 * captured value to whatever that body expects. The bodies cover several tasks: running a Runnable
 * or Callable, validating a preferences file path, opening SQLite connections, and caching one
 * database per class. Others pack a window library version into a BigInteger, check window
 * extension classes and build or hash serialization descriptors. Kinds chain together: kind 1
 * expects its captured value to be another instance of this class whose result is a File. Kind 14
 * produces exactly such a File under the app's files directory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package androidx.room

import android.content.Context
import android.view.ViewParent
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.room.coroutines.PassthroughConnectionPool
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.window.core.ConsumerAdapter
import androidx.window.core.Version
import com.calrivik.launcher.data.LauncherDatabase_Impl
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.launcher.platform.WidgetEntry
import com.calrivik.library.room.openRoomDatabase
import com.calrivik.library.util.AppMessages
import com.calrivik.library.util.databases
import com.calrivik.library.util.privateField
import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.util.concurrent.Callable
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.sqlite.SQLiteDriver
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.`SealedClassSerializer$$ExternalSyntheticLambda1`
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.buildSerialDescriptor
import okio.internal.ResourceFileSystem

/** Shared zero-argument lambda; [kind] selects which body runs on [captured]. */
public class `RoomDatabase$$ExternalSyntheticLambda2`(
    val captured: Any?,
    val kind: Byte,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> run { (captured as Runnable).run() }
            1 -> run {
                // The inner lambda must return a File, otherwise the cast throws
                // ClassCastException.
                val file = (captured as `RoomDatabase$$ExternalSyntheticLambda2`).invoke() as File
                val resourcePath = file.name
                // The search starts at the last character. For datastore_default.preferences_pb
                // the dot is at 17, giving preferences_pb, which passes. A name without a dot
                // yields an empty extension and throws.
                val dotIndex = resourcePath.lastIndexOf('.', resourcePath.length - 1)
                val extension = if (dotIndex != -1) {
                    resourcePath.substring(dotIndex + 1, resourcePath.length)
                } else ""
                val expected = "preferences_pb"
                if (extension != expected) {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: $expected")
                }
                file.absoluteFile
            }
            2 -> run {
                (captured as SnapshotStateList<*>).removeLastOrNull()
                Unit
            }
            3 -> run {
                // True unless the database is in compatibility mode and not open.
                val db = (captured as androidx.room.InvalidationTracker).database
                (!db.inCompatibilityMode() || db.isOpenInternal)
            }
            4 -> (captured as Callable<*>).call()
            // Opens a connection to a private in-memory SQLite database.
            5 -> run { (captured as SQLiteDriver).open(":memory:") }
            6 -> run {
                val openHelper = captured as PassthroughConnectionPool
                (openHelper.privateField("driver") as SQLiteDriver).open(openHelper.privateField("fileName") as String)
            }
            7 -> run {
                val owner = captured as SavedStateRegistryOwner
                val lifecycle = owner.lifecycle
                // Attaches a Recreator so the owner's lifecycle drives it.
                lifecycle.addObserver(Recreator(owner))
            }
            8 -> run {
                val loader = (captured as ConsumerAdapter).privateField("loader") as ClassLoader
                // A missing extensions class makes loadClass throw instead of returning false.
                val extensionClass = loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                val getWindowExtensionsMethod = extensionClass.getDeclaredMethod("getWindowExtensions")
                val windowExtensionsClass = loader.loadClass("androidx.window.extensions.WindowExtensions")
                // True only when the method is public and returns exactly the WindowExtensions
                // class loaded by the same loader.
                getWindowExtensionsMethod.returnType == windowExtensionsClass &&
                    Modifier.isPublic(getWindowExtensionsMethod.modifiers)
            }
            9 -> run {
                // For version 1.2.3 the value is 1 shifted left 64, OR 2 shifted left 32, OR 3.
                // BigInteger keeps the major part from overflowing a Long.
                val version = captured as Version
                // major, minor and patch packed into one number, 32 bits each
                BigInteger.valueOf(version.major.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }
            10 -> LauncherDatabase_Impl.createItemDao(captured as LauncherDatabase_Impl)
            11 -> run {
                val info = captured as WidgetEntry
                // Reports by label that the widget entry was not added.
                AppMessages.show("${info.label} was not added")
                Unit
            }
            12 -> run {
                val repository = captured as LauncherRepository
                val context = repository.appContext
                val klazz = repository.dbClass
                val jClass = klazz.java
                val name = repository.dbName
                // one shared database instance per database class
                synchronized(databases) {
                    // Holding the lock across getOrPut stops two threads opening the same class
                    // twice. Later calls return the cached instance.
                    databases.getOrPut(klazz) {
                        openRoomDatabase(context, jClass, name)
                    }
                }
            }
            13 -> run {
                (captured as Function1<String, *>).invoke("")
                Unit
            }
            // The file built here is the kind that branch 1 validates by extension.
            14 -> run { (captured as Context).filesDir.resolve(File("datastore_default.preferences_pb")) }
            15 -> run { (captured as Array<*>).iterator() }
            16 -> captured as ViewParent
            17 -> run {
                val ssSelf = captured as SealedClassSerializer<*>
                // The sealed descriptor's elements are filled in by the serializer's own builder
                // lambda.
                val descriptor = buildSerialDescriptor("com.calrivik.launcher.Route", PolymorphicKind.SEALED) {
                    `SealedClassSerializer$$ExternalSyntheticLambda1`(ssSelf, 0).invoke(this)
                }
                descriptor
            }
            18 -> run {
                val serialDescriptor = captured as SerialDescriptorImpl
                val typeParameterDescriptors = serialDescriptor.privateField("typeParametersDescriptors") as Array<*>
                // Combines serial name, type parameters, element names and element kinds, each
                // folded in with factor 31.
                var result = serialDescriptor.serialName.hashCode()

                result = result * 31 + typeParameterDescriptors.contentHashCode()

                // hash of the element names
                val n1 = serialDescriptor.elementsCount
                // Each element loop starts at 1, so a descriptor with zero elements adds 1 for
                // names and 1 for kinds.
                var base = 1
                var k = 0
                while (k < n1) {
                    base = base * 31 + serialDescriptor.getElementDescriptor(k).serialName.hashCode()
                    k++
                }

                result = result * 31 + base

                // hash of the element kinds
                val n2 = serialDescriptor.elementsCount
                // Reset so the kinds hash does not continue from the names hash.
                base = 1
                k = 0
                while (k < n2) {
                    base = base * 31 + serialDescriptor.getElementDescriptor(k).kind.hashCode()
                    k++
                }

                result = result * 31 + base
                result
            }
            else -> ((captured as ResourceFileSystem).privateField("roots\$delegate") as Lazy<*>).value
        }
    }
}
