package app.recorder

import app.dispatch.ResultPoster
import app.recording.SessionTask as EncoderTask
import app.flow.tickerFlow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Mode 0 resumes a paused recording (a new segment), mode 1 pauses it (ends the running
 * segment), and any other mode starts. Every failure cancels
 * the encoder and clears recording and stopping.
 */
class SessionTask(private val owner: SurfaceRecorder, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    // Only completes a stop that mode 1 began: the encoder must be marked
                    // cancelled and stopping must already be set.
                    if (owner.recording.get()
                        && owner.encoder?.let { it.cancelled && owner.stopping.get() } == true
                    ) {
                        owner.encoder?.let {
                            try {
                                // Waits for the paused segment to be written. An interrupt is only
                                // printed, and the resume still goes ahead.
                                it.lock.acquire()
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                            it.recorder.startRecording()
                            it.handler.post(EncoderTask(it, 4))
                        }
                        // Clears stopping and sets ready again, so ticks resume counting.
                        owner.stopping.set(false)
                        owner.ready.set(true)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    owner.encoder?.cancelRecording()
                    owner.recording.set(false)
                    owner.stopping.set(false)
                }
            }
            1 -> {
                try {
                    // Only while recording with a running encoder that is not yet stopping
                    if (owner.recording.get() && owner.encoder?.cancelled == true && !owner.stopping.get()) {
                        // ready is cleared first, so the ticker stops counting while finish runs.
                        owner.ready.set(false)
                        owner.encoder?.finish()
                        owner.stopping.set(true)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    owner.encoder?.cancelRecording()
                    owner.recording.set(false)
                    owner.stopping.set(false)
                }
            }
            else -> {
                val recording = owner.recording
                try {
                    // Start the encoder if it is not running yet
                    owner.encoder?.let {
                        // With cancelled false, this waits up to one second for the lock, starts
                        // the encoder's recorder and posts EncoderTask mode 2.
                        if (!it.cancelled) {
                            try {
                                check(
                                    it.lock.tryAcquire(
                                        1000,
                                        TimeUnit.MILLISECONDS
                                    )
                                ) { "Encoder lock not acquired" }
                            } catch (e: InterruptedException) {
                                // On interrupt the files are deleted and the error is posted.
                                // return@let leaves only this block, so recording still starts
                                // below.
                                it.deleteFiles()
                                it.cancelled = false
                                it.handler.post(
                                    ResultPoster(
                                        20,
                                        it,
                                        e
                                    )
                                )
                                e.printStackTrace()
                                return@let
                            }

                            it.cancelled = true
                            it.finished = false
                            it.recorder.startRecording()
                            it.handler.post(
                                EncoderTask(
                                    it,
                                    2
                                )
                            )
                        }
                    }

                    // Start recording
                    recording.set(true)
                    owner.ready.set(true)
                    // Initialize timestamp and launch countdown based on ready atomic
                    owner.timestamp.set(0)
                    owner.timeout = owner.renderer.launch {
                        SessionFlow(SessionFlow(tickerFlow(0L, 1000L), owner, 0), owner, 1)
                            .catch { e -> FirebaseCrashlytics.getInstance().recordException(e) }
                            .collect { elapsed -> owner.callback?.invoke(elapsed as Long) }
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    owner.encoder?.cancelRecording()
                    recording.set(false)
                    owner.stopping.set(false)
                }
            }
        }
    }
}
