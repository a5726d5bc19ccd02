package app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.pelnemex.super16.VideoSource.ProgressForegroundService

/**
 * Builds the render-progress notification of [ProgressForegroundService] ("Super16tech" channel,
 * tap opens the launcher activity). This is kind 0 of app.ui.handlers.BackgroundTask, whose other
 * kinds are WorkManager internals that stay out of the build. Returns null when
 * POST_NOTIFICATIONS is denied on API 33 and later.
 */
class NotifierProvider(private val service: ProgressForegroundService, private val kind: Int) : () -> NotificationCompat.Builder? {
    override fun invoke(): NotificationCompat.Builder? {
        val ctx = service.applicationContext
        if (Build.VERSION.SDK_INT >= 33 && ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            return null
        }
        val intent = Intent().setClassName(ctx, "com.pelnemex.super16.ui.Super16CameraActivity")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val builder = NotificationCompat.Builder(ctx, "Super16tech")
            .setSmallIcon(2131231165)
            .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .setContentText("take a coffee break")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(false)
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = ctx.getSystemService(NotificationManager::class.java)!!
            manager.createNotificationChannel(NotificationChannel("Super16tech", "Super16tech", NotificationManager.IMPORTANCE_LOW))
        }
        return builder
    }
}
