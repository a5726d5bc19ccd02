package app.receiver

import android.app.Service
import androidx.core.app.ServiceCompat

/** Leaves the foreground state and removes the service's notification. */
object ForegroundHelper {
    @JvmStatic
    fun finish(service: Service) = ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
}
