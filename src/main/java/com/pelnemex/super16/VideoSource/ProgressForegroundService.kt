/*
 * Shows video rendering progress in a foreground-service notification. onStartCommand stores the
 * running service in the static instance, then posts 0% or ends the foreground state, depending on
 * the intent action. Other code can then call updateRenderProgress on that instance to post newer
 * values. Every post reuses one notification id, so each update replaces the last one. Failures
 * are reported through CodeUtils rather than thrown.
 */
package com.pelnemex.super16.VideoSource

import android.annotation.SuppressLint
import app.notification.ProgressNotifier
import app.receiver.ForegroundHelper
import app.service.NotifierProvider
import app.util.CodeUtils
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

class ProgressForegroundService : Service() {

    val notificationBuilder = lazy(NotifierProvider(this, 0))

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var instance: ProgressForegroundService? = null
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * p is a fraction of the work: 0.5 gives the text "Video rendering (50%)" and a bar at 500 of
     * 1000, a finer step than the whole percent shown.
     */
    fun updateRenderProgress(p: Float) {
        try {
            val nfb = notificationBuilder.value ?: return
            nfb.setContentText(ProgressNotifier.limitLength("Video rendering (${String.format("%.0f", p*100)}%)"))
            nfb.setProgress(1000, (p*1000).toInt(), false)
            val notification = nfb.build()

            startForeground(93749, notification)

        }
        catch (ex: Exception)
        {
            CodeUtils.reportException(ex, ex)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)


        instance = this


        try {

            when (intent?.action) {
                "KEY_RENDER_PROGRESS" ->
                {
                    updateRenderProgress(0f)
                }
                "ACTION_RENDER_COMPLETE" -> {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        ForegroundHelper.finish(this)
                    }
                    else {
                        this.stopForeground(true)
                    }

                }
            }

        }
        catch(ex: Exception)
        {
            CodeUtils.reportException(ex, ex)
        }
        // START_NOT_STICKY means that if the system kills the service, it is not recreated until
        // another start command arrives.
        return START_NOT_STICKY
    }
}
