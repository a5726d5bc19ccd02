/*
 * Runs one of two callbacks: phase 0 reports the shared player's position while PlayerController
 * says it is playing, and any other phase sends null and clears AppUtils.initialized.
 */
package app.player

import app.super16.tasks.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PositionReporter(val phase: Int, val callback: (Int?) -> Unit) : Runnable {
    override fun run() {
        when (phase) {
            0 -> {
                val cb = callback
                if (PlayerController.playing) {
                    try {
                        // A null player reports 0; an exception from reading the position is
                        // recorded instead of reaching the caller.
                        cb.invoke(if (PlayerController.player != null) PlayerController.player!!.currentPosition else 0)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            else -> {
                val cb = callback
                cb.invoke(null)
                AppUtils.initialized = false
            }
        }
    }
}
