/*
 * Builds a fake device through Robolectric shadows. install registers a managed work profile, then
 * adds each app, then registers the two widget providers. add puts an app's launcher activity into
 * LauncherApps under the personal or work user, along with any shortcuts and a system
 * ApplicationInfo. For personal apps only, it also installs a PackageManager package and an intent
 * resolution; remove takes one package out of both again. launch starts MainActivity through a
 * home intent, settle pumps the main looper until a condition holds, and shutDown closes the
 * database and Koin so the next test starts fresh.
 */
package com.calrivik.launcher

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutInfo
import android.content.pm.UserInfo
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.library.util.databases
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import androidx.test.core.app.ActivityScenario
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in device for tests and the start command: the apps it has installed, given to the
 * launcher through Robolectric's shadows. Everything else is the launcher's own code.
 */
object StandInDevice {
    class App(
        val packageName: String,
        val label: String,
        val work: Boolean = false,
        val handles: Intent? = null,
        val system: Boolean = false,
        /** Launcher shortcuts: id to label. */
        val shortcuts: Map<String, String> = emptyMap(),
    ) {
        /**
         * Computed on every read. For com.example.notes it is
         * com.example.notes/com.example.notes.MainActivity, the class named by activityInfo and by
         * each shortcut's setActivity.
         */
        val component get() = ComponentName(packageName, "$packageName.MainActivity")
    }

    /**
     * install gives the work profile this user id and uses the same value as its serial number.
     */
    const val WORK_USER_ID = 10

    /** How long a test waits for the launcher's background work (the database, the settings file). */
    const val TIMEOUT_MS = 60_000L

    /**
     * Nine apps, one of them in the work profile. StartLauncher waits for the first entry's label.
     * Phone, Messages and Browser each resolve one intent, Clock is flagged as a system app, and
     * Notes has one shortcut.
     */
    val apps = listOf(
        App("com.example.phone", "Phone", handles = Intent(Intent.ACTION_DIAL)),
        App("com.example.messages", "Messages", handles = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING)),
        App("com.example.browser", "Browser", handles = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))),
        App("com.example.calendar", "Calendar"),
        App("com.example.clock", "Clock", system = true),
        App("com.example.maps", "Maps"),
        App("com.example.notes", "Notes", shortcuts = mapOf("new-note" to "New note")),
        App("com.example.weather", "Weather"),
        App("com.example.mail", "Work Mail", work = true),
    )

    /** A widget provider of an installed app. */
    class Widget(val packageName: String, val label: String, val configure: Boolean = false) {
        // A new AppWidgetProviderInfo is built on every read, so each access returns a separate
        // object.
        val info get() = AppWidgetProviderInfo().apply {
            provider = ComponentName(packageName, "$packageName.Widget")
            providerInfo = ActivityInfo().apply {
                packageName = this@Widget.packageName
                name = "${this@Widget.packageName}.Widget"
                nonLocalizedLabel = this@Widget.label
                applicationInfo = ApplicationInfo().apply { packageName = this@Widget.packageName }
            }
            // Both widgets get the same minimum size.
            minWidth = 250
            minHeight = 110
            // Only a widget built with configure = true names a Configure activity; the others
            // leave configure null.
            if (this@Widget.configure) configure = ComponentName(this@Widget.packageName, "${this@Widget.packageName}.Configure")
        }
    }

    /**
     * The providers belong to Clock and Weather, both of which are in apps.
     */
    val widgets = listOf(Widget("com.example.clock", "Clock face"), Widget("com.example.weather", "Forecast", configure = true))

    /**
     * Built from WORK_USER_ID on each read.
     */
    val workUser: UserHandle get() = UserHandle.of(WORK_USER_ID)

    /** Installs [apps]: the work app goes into a managed profile. */
    fun install(context: Context, installed: List<App> = apps) {
        val userManager = shadowOf(context.getSystemService(UserManager::class.java))
        // Adds profile 10 under the running user, flagged as managed, so UserManager reports a
        // work profile.
        userManager.addProfile(Process.myUserHandle().identifier, WORK_USER_ID, "Work", UserInfo.FLAG_MANAGED_PROFILE or UserInfo.FLAG_PROFILE)
        // The serial number equals the id, so code that maps serial numbers back to users finds 10
        // for the work profile.
        userManager.setSerialNumberForUser(workUser, WORK_USER_ID.toLong())
        // Uses the given list, apps by default, so a test can install a subset.
        installed.forEach { add(context, it) }
        // The manager lists providers per profile and looks a bound id's provider up in its plain list.
        val widgetManager = shadowOf(AppWidgetManager.getInstance(context))
        // Each provider is registered both per profile and in the plain list, and only under the
        // personal user.
        for (widget in widgets) {
            widgetManager.addInstalledProvidersForProfile(Process.myUserHandle(), widget.info)
            widgetManager.addInstalledProvider(widget.info)
        }
    }

    fun add(context: Context, app: App) {
        // Work apps are registered under the work profile's handle, all others under the running
        // user.
        val user = if (app.work) workUser else Process.myUserHandle()
        // This ActivityInfo goes to PackageManager and the resolve info below; the
        // LauncherActivityInfo gets a second, separate one from another activityInfo call.
        val activity = activityInfo(app)
        // LauncherActivityInfo is built reflectively from a Context and a
        // LauncherActivityInfoInternal holding the activity, an incremental-install state and the
        // user.
        val info = ReflectionHelpers.callConstructor(
            LauncherActivityInfo::class.java,
            ClassParameter.from(Context::class.java, context),
            ClassParameter.from(LauncherActivityInfoInternal::class.java, LauncherActivityInfoInternal(activityInfo(app), IncrementalStatesInfo(false, 1f, 0L), user)),
        )
        val launcherApps = shadowOf(context.getSystemService(LauncherApps::class.java))
        launcherApps.addActivity(user, info)
        // Each id and label pair becomes a dynamic shortcut bound to the app's main activity, with
        // a VIEW intent.
        for ((id, label) in app.shortcuts) {
            // The package name is written into the built ShortcutInfo's mPackageName field by
            // reflection, so the shortcut reports the app's package instead of the builder's
            // value.
            launcherApps.addDynamicShortcut(
                ShortcutInfo.Builder(context, id).setShortLabel(label).setActivity(app.component)
                    .setIntent(Intent(Intent.ACTION_VIEW)).build()
                    .also { ReflectionHelpers.setField(it, "mPackageName", app.packageName) }
            )
        }
        // System apps also get an ApplicationInfo carrying FLAG_SYSTEM in LauncherApps, under
        // their user.
        if (app.system) {
            launcherApps.addApplicationInfo(user, app.packageName,
                ApplicationInfo().apply { packageName = app.packageName; flags = ApplicationInfo.FLAG_SYSTEM })
        }
        // Work apps stop here: they are never installed in PackageManager and resolve no intents.
        if (app.work) return
        val packageManager = shadowOf(context.packageManager)
        // The package's application info and its single activity come from the same ActivityInfo
        // that the resolve info below uses.
        packageManager.installPackage(PackageInfo().apply {
            packageName = app.packageName
            applicationInfo = activity.applicationInfo
            activities = arrayOf(activity)
        })
        // An app with handles answers exactly that intent; apps without it resolve nothing.
        app.handles?.let { intent ->
            packageManager.addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = activity })
        }
    }

    /** Uninstalls a personal app's launcher activity. */
    fun remove(context: Context, packageName: String) {
        val shadow = shadowOf(context.getSystemService(LauncherApps::class.java))
        @Suppress("UNCHECKED_CAST")
        val activities = ReflectionHelpers.getField<Any>(shadow, "activityList") as com.google.common.collect.Multimap<UserHandle, LauncherActivityInfo>
        // The shadow's activityList multimap is edited directly; entries for the package are
        // removed under every user, not only the personal one.
        activities.entries().removeIf { it.value.componentName.packageName == packageName }
        shadowOf(context.packageManager).removePackage(packageName)
    }

    /**
     * Builds a fresh exported ActivityInfo on each call, with the label set on both the activity
     * and its application.
     */
    private fun activityInfo(app: App) = ActivityInfo().apply {
        packageName = app.packageName
        name = app.component.className
        nonLocalizedLabel = app.label
        exported = true
        applicationInfo = ApplicationInfo().apply {
            packageName = app.packageName
            nonLocalizedLabel = app.label
        }
    }

    /** Starts the launcher as Android starts a home app. */
    fun launch(context: Context): ActivityScenario<MainActivity> = ActivityScenario.launch(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(context, MainActivity::class.java)
    )

    /** Closes the launcher's database and stops Koin, which the next test's application starts again. */
    fun shutDown() {
        // stopKoin runs in finally, so Koin stops even when fetching the repository or closing the
        // database throws.
        try {
            // The repository is fetched from Koin, so this has to run before stopKoin.
            GlobalContext.get().get<LauncherRepository>().database.close()
            // Clearing the map lets the next test open a new database instead of finding this
            // closed one.
            databases.clear()
        } finally {
            stopKoin()
        }
    }

    /** Runs the main thread's work, and waits for background work, until [done] holds. */
    fun settle(timeoutMs: Long = TIMEOUT_MS, done: () -> Boolean) {
        // The deadline uses wall-clock time; with the default 60000 ms, the loop gives up one
        // minute after the call.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the tasks queued on the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle()
            // A condition that throws counts as not yet done, so it can touch state that is still
            // loading.
            if (runCatching(done).getOrDefault(false)) return
            // This is checked after the condition, so a condition that holds at the deadline still
            // passes; a timeout throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // The short sleep lets background threads progress between polls.
            Thread.sleep(10)
        }
    }
}
