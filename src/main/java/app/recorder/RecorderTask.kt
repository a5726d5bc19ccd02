/*
 * Sets up the shared recorder on the worker thread before a start. Mode 0 is the error fallback
 * and rebuilds the recorder with H264. Any other mode, posted by prepare, picks HEVC or H264, and
 * if configureAndPrepare fails it tries once more with H264.
 */
package app.recorder

import android.media.MediaRecorder
import android.support.v4.media.session.b_2
import app.core2.ResultUtils
import app.player.AnalyticsLogger
import java.io.File

class RecorderTask(
    private val owner: VideoRecorder,
    private val outputFile: File,
    private val width: Int,
    private val height: Int,
    private val portrait: Boolean,
    private val mode: Int,
    ) : Runnable{
    override fun run() {
        when (mode) {
            0 -> {
                // usingFallback true makes configureAndPrepare release and recreate the recorder
                // instead of resetting it, and makes the new error listener skip any further
                // fallback.
                owner.configureAndPrepare(
                    encoder = MediaRecorder.VideoEncoder.H264,
                    outputFile, width, height, portrait, true
                )
                AnalyticsLogger.logEvent("new_recorder_fallback_codec")
            }
            else -> {
                // Use HEVC when it is supported and chosen in the preferences, else H264
                val videoEncoder = if (ResultUtils.supportsHevc()) {
                    val codecPref = b_2.default.getString(
                        "prefVideoCodec", "H264"
                    ) ?: "H264"
                    if (codecPref == "HEVC") {
                        MediaRecorder.VideoEncoder.HEVC
                    } else {
                        MediaRecorder.VideoEncoder.H264
                    }
                } else {
                    MediaRecorder.VideoEncoder.H264
                }
                val result = owner.configureAndPrepare(
                    encoder = videoEncoder,
                    outputFile, width, height, portrait, false
                )
                if (result.isFailure) {
                    // Log failure and fallback to H264
                    AnalyticsLogger.logEvent("init_recorder_fail")
                    // Retry with H264
                    owner.configureAndPrepare(
                        encoder = MediaRecorder.VideoEncoder.H264,
                        outputFile, width, height, portrait, false
                    )
                    AnalyticsLogger.logEvent("init_recorder_fallback_success")
                }
            }
        }
    }
}
