/*
 * Wraps one Firebase Analytics instance, built from the application context on first use of the
 * object. Every overload ends in the two-argument logEvent, and an empty Bundle is used when no
 * params are given.
 */
package app.player

import android.os.Bundle
import app.scheduling.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    @JvmField
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AppContextHolder.appContext())

    fun logEvent(eventName: String, params: Bundle) {
        analytics.logEvent(eventName, params)
    }

    @JvmStatic
    fun logEvent(name: String) {
        logEvent(name, Bundle.EMPTY)
    }

    // The other names the callers give a plain event.
    fun logAction(name: String) = logEvent(name)

    fun logSimpleEvent(name: String) = logEvent(name)

    fun log(name: String) = logEvent(name)
}
