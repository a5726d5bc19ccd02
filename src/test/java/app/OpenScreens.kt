package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.config.RemoteConfigFetcher
import app.strings.StringTable
import app.video.frames.CaptureMode
import com.pelnemex.super16.ui.Super16EditorActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test opens: each one handed to [open] is closed after the test (paused, stopped and
 * destroyed from whatever state it reached, newest first), as a user leaves it.
 */
class OpenScreens : ExternalResource() {
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> open(controller: ActivityController<T>): ActivityController<T> = controller.also { opened += it }

    /** The editor opened on a generated picture, with the extras that the camera's media pick gives it. */
    fun editorOnAPicture(): ActivityController<Super16EditorActivity> {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, Super16EditorActivity::class.java)
            .putExtra(StringTable.decode(-127925746670125L, StringTable.table), Uri.fromFile(picture))
            .putExtra(StringTable.decode(-128011646016045L, StringTable.table), CaptureMode.IMAGE)
        return open(Robolectric.buildActivity(Super16EditorActivity::class.java, intent)).setup()
    }

    /**
     * The app's one-time remote-config start-up resumes through listeners on the main looper, which
     * Robolectric empties between tests while the process-wide object stays: one still waiting when a
     * test ends never finishes, and every later reader of the config (the strip's lock check too)
     * waits for ever. It finishes here, before the test, as it does on a device once the main thread is free.
     */
    override fun before() {
        idleUntil { RemoteConfigFetcher.configReady.isCompleted }
        check(RemoteConfigFetcher.configReady.isCompleted) { "the remote-config start-up was lost (a test ended before it resumed)" }
    }

    override fun after() {
        opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }
        opened.clear()
    }
}
