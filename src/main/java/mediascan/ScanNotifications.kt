package mediascan

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** The media-scan notification channel that g0/AppUtils.scanPaths2 posts its progress on (API 26+). */
object ScanNotifications {
    @JvmStatic
    fun createChannel(context: Context) {
        val id = context.getString(2131951879)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(id, id, NotificationManager.IMPORTANCE_LOW))
    }
}
