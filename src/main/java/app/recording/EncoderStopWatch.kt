package app.recording

import app.dispatch.ResultPoster
import app.status.StopStatus
import java.util.concurrent.TimeUnit

/**
 * After a segment's stop (kind 14, on the recorder's executor; the same body stands as kind 14 of
 * app.parcel.TaskRunnable, a merged class that is not built): waits for the segment's three
 * encoder threads to end. While the video thread lives, a frame count that has not moved between
 * two waits (1 s, then 3 s each) means a stuck encoder and stops the recorder with that status; a
 * thread that ended without finishing its segment, and without an error, stops it as timed out.
 * Then kind 13 posts the segment's result (ResultPoster 17) from the recorder's handler.
 */
class EncoderStopWatch(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            13 -> {
                val recorder = (target as EncoderStopWatch).target as Recorder
                recorder.handler.post(ResultPoster(17, recorder, recorder.result))
            }
            else -> {
                target as Recorder
                val stopWaitStart = System.currentTimeMillis()
                var timeout = 1000L
                var lastFrameCount = -1
                while (true) {
                    var timedOut = false
                    try {
                        timedOut = !target.startLatch.await(timeout, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        // an interrupted wait ends the loop like a finished one
                    }
                    if (!timedOut) {
                        break
                    }
                    if (target.encoderGroup.thread.isAlive) {
                        val currentFrameCount = target.encoderGroup.videoEncoder.frameCount
                        if (lastFrameCount < 0) {
                            lastFrameCount = currentFrameCount
                        } else if (lastFrameCount == currentFrameCount) {
                            val waitMs = System.currentTimeMillis() - stopWaitStart
                            target.stop(
                                true,
                                StopStatus("Encoder stop waited ${waitMs}ms, $lastFrameCount frames, unchanged, state:${target.encoderGroup.thread?.state}: stuck")
                            )
                            break
                        }
                        lastFrameCount = currentFrameCount
                        timeout = 3000L
                        continue
                    }
                    if (!target.errored && !target.encoderGroup.finished) {
                        val waitMs = System.currentTimeMillis() - stopWaitStart
                        target.stop(true, StopStatus("Encoder stop waited ${waitMs}ms: timed out"))
                    }
                    break
                }
                target.handler.post(EncoderStopWatch(this, 13))
            }
        }
    }
}
