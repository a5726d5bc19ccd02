package app

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** Runs [block] off the main thread while the main looper keeps running, as on a device. */
fun runWithLooper(block: suspend () -> Unit) {
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    val job = GlobalScope.async(Dispatchers.IO) { block() }
    while (!job.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // An assertion that fails inside the block fails the test.
    job.getCompletionExceptionOrNull()?.let { throw it }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until [done] holds, for at most 15 s (a busy two-core machine ends a render thread slowly). */
fun idleUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 15000
    while (!done() && System.currentTimeMillis() < until) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
