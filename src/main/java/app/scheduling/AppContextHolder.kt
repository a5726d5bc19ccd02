package app.scheduling

import android.content.Context
import android.content.SharedPreferences
import c3.e_2
import com.pelnemex.super16.Super16App

/** The application context, for code that has no context of its own. */
object AppContextHolder {
    @JvmField
    var editor: SharedPreferences.Editor? = null

    @JvmStatic
    fun getApp(): Super16App = Super16App.instance

    val context: Super16App
        @JvmName("contextValue") get() = getApp()

    @JvmStatic fun getContext(): Super16App = getApp()
    @JvmStatic fun context(): Super16App = getApp()
    @JvmStatic fun appContext(): Super16App = getApp()
    @JvmStatic fun get(): Super16App = getApp()
    @JvmStatic fun instance(): Super16App = getApp()

    /** Builds the licence checker for [context] and lets [init] set its options. */
    @JvmStatic fun configure(context: Context, init: (e_2) -> Unit): e_2 = e_2(context).apply(init)
}
