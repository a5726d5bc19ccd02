package app

import android.app.Activity
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * The screens a test opens: each one handed to [open] is closed after the test (paused, stopped and
 * destroyed from whatever state it reached, newest first), as a user leaves it.
 */
class OpenScreens : ExternalResource() {
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> open(controller: ActivityController<T>): ActivityController<T> = controller.also { opened += it }

    override fun after() {
        opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }
        opened.clear()
    }
}
