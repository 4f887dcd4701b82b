/*
 * Starts Koin with this application's context when the process creates it, before any activity
 * exists, so MainActivity's viewModel() can resolve LauncherViewModel from launcherModule.
 */
package com.calrivik.launcher

import android.app.Application
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.library.util.DataStoreUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The launcher's objects, written by hand: koin-annotations has no code generator here. */
val launcherModule = module {
    // single makes one repository and one DataStoreUtils that every view model in the process
    // shares; the two get() calls below are resolved by their parameter types.
    single { LauncherRepository() }
    single { DataStoreUtils(androidContext()) }
    viewModel { LauncherViewModel(androidApplication(), get(), get()) }
}

class LauncherApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@LauncherApp)
            modules(launcherModule)
        }
    }
}
