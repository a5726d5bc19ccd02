package app.support

import java.util.concurrent.Semaphore

/** The recorder's start and stop gates: a plain semaphore of [permits]. */
class StopSemaphore(permits: Int) : Semaphore(permits)
