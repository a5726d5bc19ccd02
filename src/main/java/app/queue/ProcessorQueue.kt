package app.queue

import java.util.concurrent.Executors

/** The queue of the processor's settings changes: tasks run one at a time, in order, off the main thread. */
object ProcessorQueue {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun post(task: Runnable) {
        executor.execute(task)
    }
}
