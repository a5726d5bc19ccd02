package app.queue

/**
 * The processor's settings changes. A task takes effect at once, on the caller's thread, so the
 * next read of the setting (the strip's selected filter just after a pick or an import) sees it.
 */
object ProcessorQueue {
    @JvmStatic
    fun post(task: Runnable) {
        task.run()
    }
}
