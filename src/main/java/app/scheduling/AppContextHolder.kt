package app.scheduling

import android.content.SharedPreferences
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
}
