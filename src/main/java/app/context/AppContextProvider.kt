package app.context

import app.scheduling.AppContextHolder
import com.pelnemex.super16.Super16App

/** The application context under the name some Java callers use; see AppContextHolder. */
object AppContextProvider {
    @JvmStatic
    fun getContext(): Super16App = AppContextHolder.getApp()
}
