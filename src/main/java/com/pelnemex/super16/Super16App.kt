package com.pelnemex.super16

import android.app.Application
import android.content.Context
import android.support.v4.media.session.b_2
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The application. It is the context the whole app reaches through AppContextHolder, holds the
 * scope of work that outlives the screens, and opens the two preference files before any screen
 * reads them.
 */
class Super16App : Application() {

    val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob())

    val appScope: CoroutineScope
        get() = applicationScope

    override fun onCreate() {
        super.onCreate()
        instance = this
        b_2.b = PreferenceManager.getDefaultSharedPreferences(this)
        b_2.c = getSharedPreferences("processor_settings", MODE_PRIVATE)
    }

    companion object {
        lateinit var instance: Super16App

        @JvmStatic
        fun getAppContext(): Context = instance
    }
}
