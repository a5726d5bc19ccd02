/*
 * Runs one recorder control step on the worker thread, chosen by mode: VideoRecorder posts 0 from
 * resume, 1 from release, 2 from pause and 3 from begin. The recording, paused and active flags
 * are shared with the error listener and the tick collector. Each step changes the recorder only
 * when those flags allow it, so a repeated start, pause or resume does nothing. A failing step
 * resets the recorder and clears recording and paused.
 */
package app.recorder

import app.flow.tickerFlow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class RecorderControlTask(private val owner: VideoRecorder, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val paused = owner.paused
                val recording = owner.recording
                try {
                    // getAndSet clears paused in the same check, so two queued resumes resume the
                    // recorder only once.
                    if (recording.get() && paused.getAndSet(false)) {
                        owner.recorder.resume()
                        // set active atomic
                        owner.active.set(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    recording.set(false)
                    paused.set(false)
                    // After reset the recorder is idle and must be configured and prepared again
                    // before another start.
                    owner.recorder.reset()
                }
            }
            1 -> {
                owner.recorder.release()
                // Once the looper quits, tasks posted to workerHandler no longer run, so no
                // control step works after release.
                owner.workerThread.quit()
            }
            2 -> {
                val paused = owner.paused
                val recording = owner.recording
                try {
                    if (recording.get() && !paused.getAndSet(true)) {
                        owner.recorder.pause()
                        owner.active.set(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    recording.set(false)
                    paused.set(false)
                    owner.recorder.reset()
                }
            }
            else -> {
                val recording = owner.recording
                try {
                    // Only the first start passes this check; recording stays true until a failure
                    // or the error listener clears it.
                    if (!recording.getAndSet(true)) {
                        owner.recorder.start()
                        // Initialize active atomic
                        owner.active.set(true)
                        // Ensure elapsed counter starts at zero
                        owner.elapsedMs.set(0L)
                        // Tick every second, count only while active and pass the elapsed time on
                        owner.job = owner.scope.launch {
                            // elapsedMs is zeroed just before launch, so the first counted tick
                            // reports 1000; the Long cast in collect needs the outer stage to emit
                            // Long values.
                            RecorderFlow(RecorderFlow(tickerFlow(0L, 1000L), owner, 0), owner, 1)
                                .catch { e -> FirebaseCrashlytics.getInstance().recordException(e) }
                                .collect { elapsed -> owner.callback?.invoke(elapsed as Long) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    recording.set(false)
                    owner.paused.set(false)
                    owner.recorder.reset()
                }
            }
        }
    }
}
