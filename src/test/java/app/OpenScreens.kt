package app

import android.app.Activity
import app.config.RemoteConfigFetcher
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test opens: each one handed to [open] is closed after the test (paused, stopped and
 * destroyed from whatever state it reached, newest first), as a user leaves it.
 */
class OpenScreens : ExternalResource() {
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> open(controller: ActivityController<T>): ActivityController<T> = controller.also { opened += it }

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
