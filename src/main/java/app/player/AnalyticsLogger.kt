package app.player

import android.os.Bundle
import app.scheduling.AppContextHolder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The first access builds the Firebase instance, so AppContextHolder must already hold a context.
 */
object AnalyticsLogger {
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AppContextHolder.appContext())

    fun logEvent(key: String, bundle: Bundle) {
        analytics.logEvent(key, bundle)
    }

    /**
     * Sends the event with an empty bundle.
     */
    fun logEvent(name: String) {
        logEvent(name, Bundle.EMPTY)
    }
}
