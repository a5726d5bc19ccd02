/*
 * Robolectric tests that drive ProgressForegroundService through intents and check the foreground
 * notification it posts. The first test starts it with a render-progress intent and reads the
 * notification from the service's shadow. It then feeds a fraction to updateRenderProgress and
 * sends a completion intent through the same controller. The second test checks that
 * ServiceStartTask(2) queues a start of the service. The third denies the notification permission
 * and expects no foreground notification.
 */
package com.pelnemex.super16.VideoSource

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.player.ServiceStartTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The render-progress notification of the foreground service. */
@RunWith(RobolectricTestRunner::class)
class RenderProgressNotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun renderProgressIsShownUpdatedAndRemovedAtTheEnd() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Flags 0 and start id 1; the completion command later reuses this controller with start
        // id 2.
        val controller = Robolectric.buildService(ProgressForegroundService::class.java, Intent("KEY_RENDER_PROGRESS"))
            .create().startCommand(0, 1)
        val service = controller.get()
        assertSame(service, ProgressForegroundService.instance)
        val shadow = shadowOf(service)
        assertEquals(93749, shadow.lastForegroundNotificationId)
        var n = shadow.lastForegroundNotification
        assertEquals("Super16tech", n.channelId)
        // A maximum of 1000 means a fraction is shown in thousandths, so the service starts at 0
        // of 1000.
        assertEquals(1000, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertEquals(0, n.extras.getInt(Notification.EXTRA_PROGRESS))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Super16tech", manager.getNotificationChannel("Super16tech").id)
        // A tap opens the camera screen.
        assertEquals("com.pelnemex.super16.ui.Super16CameraActivity",
            shadowOf(n.contentIntent).savedIntent.component!!.className)

        // 0.456 of 1000 gives progress 456, and the text shows 45.6 as 46%, so the percentage is
        // rounded rather than cut off.
        service.updateRenderProgress(0.456f)
        // Read again after the update, because the notification checked next must be the one
        // posted for this fraction.
        n = shadow.lastForegroundNotification
        assertEquals(456, n.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals("Video rendering (46%)", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // withIntent on the same controller sends the second command to the same service instance,
        // which must then leave the foreground and drop its notification.
        controller.withIntent(Intent("ACTION_RENDER_COMPLETE")).startCommand(0, 2)
        assertTrue(shadow.isForegroundStopped)
        assertTrue(shadow.notificationShouldRemoved)
    }

    @Test
    fun theExportStartsTheServiceWithTheRenderNotice() {
        // Posted by the exports before they render (CameraTask / the video export: ServiceStartTask(2) and (4)).
        ServiceStartTask(2).run()
        // Takes the next start recorded on the application, so this test does not depend on starts
        // made anywhere else.
        val intent = shadowOf(app).nextStartedService
        assertEquals(ProgressForegroundService::class.java.name, intent.component!!.className)
    }

    @Test
    fun withoutTheNotificationPermissionNoProgressIsPosted() {
        // Denied here rather than left at a default, so the service cannot post at start or on
        // update.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(ProgressForegroundService::class.java, Intent("KEY_RENDER_PROGRESS"))
            .create().startCommand(0, 1).get()
        service.updateRenderProgress(0.5f)
        assertNull(shadowOf(service).lastForegroundNotification)
    }
}
