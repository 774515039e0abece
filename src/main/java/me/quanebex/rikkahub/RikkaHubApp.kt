/*
 * Starts Koin once per process, giving it the application as Android context and appModule's
 * definitions before any page resolves one.
 */
package me.quanebex.rikkahub

import android.app.Application
import me.quanebex.rikkahub.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class RikkaHubApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@RikkaHubApp)
            modules(appModule)
        }
    }
}
